/*
 * Fills an interaction box with items. Each right-click checks one step of the box's display item
 * through a CollectionTask, consumes it, and adds a step to the stored count. Like the experience
 * box, each instance registers its own listener when it is built and reacts only to its own use
 * events. A full box is finished only by auto finish or a creative player's click.
 */
package dev.evvivio.elements.entities.builtin.interaction;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.events.ElementsEntityUseEvent;
import dev.evvivio.elements.quests.tasks.CollectionTask;
import dev.evvivio.elements.util.IItemable;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Sound;
import org.bukkit.entity.Interaction;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;

public abstract class AbstractItemInteractionBox extends AbstractInteractionBox {

    protected AbstractItemInteractionBox(ElementsManager manager, String id) {
        super(manager, id);

        // One listener is registered per constructed instance, and each listener filters by
        // identity.
        Bukkit.getPluginManager().registerEvents(new InteractListener(), this.manager.getPlugin());
    }

    public abstract IItemable getItemObj();

    @Override
    protected int getStepSizeFactor() {
        // With factor 100, a target of 5000 gives a step of 10, and a target of 500 gives a step
        // of 1.
        return 100;
    }

    @Override
    public CollectionTask getRequirement() {
        // The requirement is one step's worth of the display item, not the whole target, and it is
        // rebuilt on every click.
        return CollectionTask.collectionTask(this.manager)
                .addEntry(this.getDisplayItem(), this.getStepSize())
                .build();
    }

    @Override
    public ItemStack getDisplayItem() {
        return this.getItemObj().getItem();
    }

    private final class InteractListener implements Listener {

        @EventHandler
        public void onInteract(ElementsEntityUseEvent event) {
            // Every registered box listener receives every use event, so the comparison is by
            // identity.
            if (event.getEntityObj() != AbstractItemInteractionBox.this) {
                return;
            }
            event.setCancelled(true);

            Interaction interaction = (Interaction) event.getRightClicked();
            Player player = event.getPlayer();
            if (AbstractItemInteractionBox.this.isTheoreticallyFinished(interaction)) {
                if (player.getGameMode() == GameMode.CREATIVE) {
                    // allow creative mode players to manually finish the interaction box
                    AbstractItemInteractionBox.this.tryTriggerManualFinish(interaction);
                } else {
                    player.sendMessage(AbstractItemInteractionBox.this.manager.getPrefix()
                            .append(Component.translatable("elements.message.interaction-box.finished-but-waiting")));
                }
                return;
            }

            // The same task object is used for both the check and the consume.
            CollectionTask task = AbstractItemInteractionBox.this.getRequirement();
            if (!task.check(player)) {
                player.sendMessage(AbstractItemInteractionBox.this.manager.getPrefix()
                        .append(Component.translatable("elements.message.interaction-box.item.not-enough", task.getInfo())));
                return;
            }

            task.consume(player);
            // The task always takes a whole step of items, while incrementCurrentCount clamps the
            // count. For example, with a step of 10 and 5 remaining, ten items are taken and the
            // count rises by 5.
            AbstractItemInteractionBox.this.incrementCurrentCount(interaction, AbstractItemInteractionBox.this.getStepSize());
            player.playSound(player, Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1F, 2F);
        }
    }
}
