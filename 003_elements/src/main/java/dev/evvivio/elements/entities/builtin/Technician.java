/*
 * Represents a rare, stationary villager that starts quest progress when used. configure freezes
 * it as an invulnerable, silent farmer with no AI and no item pickup. onUse reacts only to use
 * events for this exact entity object: it cancels the event, then advances the "technician" quest
 * for the player. The quest only advances if the player's world is a registered dimension and that
 * quest exists.
 */
package dev.evvivio.elements.entities.builtin;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.dimension.AbstractDimension;
import dev.evvivio.elements.entities.AbstractEntity;
import dev.evvivio.elements.events.ElementsEntityUseEvent;
import dev.evvivio.elements.quests.AbstractQuest;
import dev.evvivio.elements.util.ElementsRarity;

import org.bukkit.Material;
import org.bukkit.entity.Villager;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;

public class Technician extends AbstractEntity<Villager> implements Listener {

    public Technician(ElementsManager manager) {
        super(manager, Villager.class, "technician", ElementsRarity.RARE);
    }

    @Override
    protected void configure(Villager entity) {
        entity.setProfession(Villager.Profession.FARMER);
        entity.setAI(false);
        entity.setInvulnerable(true);
        entity.setSilent(true);
        entity.setCanPickupItems(false);
    }

    @Override
    protected ItemStack buildSpawnItem() {
        return createItem(Material.VILLAGER_SPAWN_EGG);
    }

    @EventHandler
    public void onUse(ElementsEntityUseEvent event) {
        if (event.getEntityObj() != this) {
            return;
        }

        // Cancelling comes before both lookups, so the use is cancelled even when no dimension or
        // quest is found and nothing else happens.
        event.setCancelled(true);

        AbstractDimension dimension = this.manager.getDimensions().getDimension(event.getPlayer().getWorld().getKey());
        if (dimension == null) {
            return;
        }

        AbstractQuest quest = this.manager.getQuests().getQuest("technician");
        if (quest == null) {
            return;
        }

        quest.tickQuest(event.getPlayer());
    }
}
