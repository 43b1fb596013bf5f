/*
 * Fills an interaction box with the player's experience levels. Each instance registers its own
 * listener when it is built. That listener reacts only to use events for this instance and cancels
 * them. For a full box, it finishes the box for creative players and otherwise tells the player
 * the box is waiting. Otherwise it moves up to one step of levels from the player into the box's
 * stored count, and charges only the amount that was actually added.
 */
package dev.evvivio.elements.entities.builtin.interaction;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.events.ElementsEntityUseEvent;
import dev.evvivio.elements.quests.AbstractTask;
import dev.evvivio.elements.quests.tasks.LevelTask;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Interaction;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;

public abstract class AbstractExpInteractionBox extends AbstractInteractionBox {

    protected AbstractExpInteractionBox(ElementsManager manager, String id) {
        super(manager, id);

        // One listener is registered per constructed instance, and each listener filters by
        // identity.
        Bukkit.getPluginManager().registerEvents(new InteractListener(), this.manager.getPlugin());
    }

    @Override
    public AbstractTask getRequirement() {
        // The listed requirement is the whole target expressed as a level, not a single step.
        return LevelTask.levelTask(this.manager)
                .setRequiredLevel(this.getTargetCount())
                .build();
    }

    @Override
    public ItemStack getDisplayItem() {
        return createItem(Material.EXPERIENCE_BOTTLE);
    }

    private final class InteractListener implements Listener {

        @EventHandler
        public void onInteract(ElementsEntityUseEvent event) {
            // Every registered box listener receives every use event, so the comparison is by
            // identity.
            if (event.getEntityObj() != AbstractExpInteractionBox.this) {
                return;
            }
            // The event is cancelled before any branch, so rejected clicks are consumed as well.
            event.setCancelled(true);

            Interaction interaction = (Interaction) event.getRightClicked();
            Player player = event.getPlayer();
            // Here the count has reached the target but the box has not been finished, for example
            // because auto finish is off.
            if (AbstractExpInteractionBox.this.isTheoreticallyFinished(interaction)) {
                if (player.getGameMode() == GameMode.CREATIVE) {
                    // allow creative mode players to manually finish the interaction box
                    AbstractExpInteractionBox.this.tryTriggerManualFinish(interaction);
                } else {
                    player.sendMessage(AbstractExpInteractionBox.this.manager.getPrefix()
                            .append(Component.translatable("elements.message.interaction-box.finished-but-waiting")));
                }
                return;
            }

            int level = player.getLevel();
            // The player needs at least one full step of levels, even when less than a step
            // remains.
            if (level < AbstractExpInteractionBox.this.getStepSize()) {
                player.sendMessage(AbstractExpInteractionBox.this.manager.getPrefix()
                        .append(Component.translatable("elements.message.interaction-box.level.not-enough",
                                Component.text(AbstractExpInteractionBox.this.getStepSize()))));
                return;
            }

            // The step is capped by what remains. For example, target 50000 gives a step of 10,
            // and with a count of 49995 only 5 remains, so maxStep is 5.
            int maxStep = Math.min(AbstractExpInteractionBox.this.getStepSize(), AbstractExpInteractionBox.this.getTargetCount() - AbstractExpInteractionBox.this.getCurrentCount(interaction));
            // incrementCurrentCount returns the amount actually added, which can finish and remove
            // the box. That returned amount is what the player is charged.
            int diff = AbstractExpInteractionBox.this.incrementCurrentCount(interaction, maxStep);
            AbstractExpInteractionBox.this.manager.getPlayerWorld().spentLevel(player, diff, true);
            player.playSound(player, Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1F, 2F);
        }
    }
}
