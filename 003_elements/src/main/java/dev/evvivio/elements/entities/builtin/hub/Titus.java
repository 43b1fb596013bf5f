/*
 * Runs a stationary hub villager whose use, once the player has finished the technician quest,
 * advances the "titus" quest for that player.
 */
package dev.evvivio.elements.entities.builtin.hub;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.entities.AbstractEntity;
import dev.evvivio.elements.events.ElementsEntityUseEvent;
import dev.evvivio.elements.quests.AbstractQuest;
import dev.evvivio.elements.util.ElementsRarity;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;

public class Titus extends AbstractEntity<Villager> implements Listener {

    public Titus(ElementsManager manager) {
        super(manager, Villager.class, "titus", ElementsRarity.EPIC);
    }

    @Override
    protected void configure(Villager entity) {
        // Same setup as the other hub villagers: no AI, invulnerable, silent and unable to pick up
        // items.
        entity.setProfession(Villager.Profession.CARTOGRAPHER);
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
        if (event.getEntityObj() != this) {
            return; // Wrong villager
        }

        // Cancelled right after matching this entity, so the event stays cancelled even when the
        // quest check below turns the player away.
        event.setCancelled(true);
        Player player = event.getPlayer();
        AbstractQuest technician = this.manager.getQuests().getQuest("technician");
        if (technician != null && !technician.hasFinished(player)) {
            return; // Technician must be done
        }

        AbstractQuest quest = this.manager.getQuests().getQuest("titus");
        // If no quest is registered under "titus", using the villager does nothing further.
        if (quest != null) {
            quest.tickQuest(player);
        }
    }
}
