/*
 * Handles the hub villager "clementius". configure fixes it in place as a weaponsmith. onUse,
 * triggered by ElementsEntityUseEvent, compares the player's equipment score from the player world
 * against two thresholds before advancing the "clementius" quest with tickQuest. The quest holds
 * the progress; this class only reads it to choose the stricter check.
 */
package dev.evvivio.elements.entities.builtin.hub;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.entities.AbstractEntity;
import dev.evvivio.elements.events.ElementsEntityUseEvent;
import dev.evvivio.elements.quests.AbstractQuest;
import dev.evvivio.elements.util.ElementsRarity;
import dev.evvivio.elements.util.MessageDialogueBuilder;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;

/**
 * Hub villager that gates progress on the "clementius" quest by the player's equipment score.
 */
public class Clementius23 extends AbstractEntity<Villager> implements Listener {

    /**
     * Scores below 110 are turned away before the quest is even looked up.
     */
    private static final int MIN_EQ_SCORE = 110;
    /**
     * Checked only from quest progress 3 on.
     */
    private static final int V2_MIN_EQ_SCORE = 275;

    public Clementius23(ElementsManager manager) {
        super(manager, Villager.class, "clementius", ElementsRarity.EPIC);
    }

    @Override
    protected void configure(Villager entity) {
        entity.setProfession(Villager.Profession.WEAPONSMITH);
        entity.setAI(false);
        entity.setInvulnerable(true);
        entity.setSilent(true);
        entity.setCanPickupItems(false);
    }

    @Override
    protected ItemStack buildSpawnItem() {
        return this.createItem(Material.VILLAGER_SPAWN_EGG);
    }

    @EventHandler
    public void onUse(ElementsEntityUseEvent event) {
        // Use events fire for every custom entity, so only the one whose entity object is this
        // instance is handled.
        if (event.getEntityObj() != this) {
            return;
        }

        // Cancelled on every path past the identity check, including when the quest is missing or
        // the player is turned away.
        event.setCancelled(true);
        Player player = event.getPlayer();
        // Example: a score of 200 passes the first check. At progress 2 the quest ticks, but at
        // progress 3 the player gets the noob-v2 dialogue and the fail sound instead.
        int eqScore = this.manager.getPlayerWorld().calcEquipmentScore(player);
        if (eqScore < MIN_EQ_SCORE) {
            MessageDialogueBuilder.dialogue()
                    .addI18n("elements.dialogue.clementius.noob")
                    .addI18n("elements.dialogue.clementius.explanation")
                    .buildAndSend(this.manager, player);
            // This early turn-away plays the task start sound, while the later refusal uses the
            // fail sound.
            player.playSound(AbstractQuest.TASK_START_SOUND);
            return;
        }

        AbstractQuest quest = this.manager.getQuests().getQuest("clementius");
        if (quest == null) {
            // A missing quest ends the use silently, with no dialogue or sound.
            return;
        }

        // A second threshold applies only once quest progress reaches 3, so players scoring 110 to
        // 274 can finish the early steps but not the later ones.
        if (eqScore < V2_MIN_EQ_SCORE && quest.getProgress(player) >= 3) {
            MessageDialogueBuilder.dialogue()
                    .addI18n("elements.dialogue.clementius.noob-v2")
                    .buildAndSend(this.manager, player);
            player.playSound(AbstractQuest.TASK_FAIL_SOUND);
            return;
        }

        // Reached only when both thresholds allow it, and tickQuest then decides what the step
        // does.
        quest.tickQuest(player);
    }
}
