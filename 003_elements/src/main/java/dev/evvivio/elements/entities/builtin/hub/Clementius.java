/*
 * Hub villager whose only job is to advance the "clementius" quest. configure fixes it in place as
 * a silent, invulnerable weaponsmith. Each use of this exact entity is cancelled and passed to
 * that quest's tickQuest for the player who used it.
 */
package dev.evvivio.elements.entities.builtin.hub;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.entities.AbstractEntity;
import dev.evvivio.elements.events.ElementsEntityUseEvent;
import dev.evvivio.elements.quests.AbstractQuest;
import dev.evvivio.elements.util.ElementsRarity;

import org.bukkit.Material;
import org.bukkit.entity.Villager;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;

public class Clementius extends AbstractEntity<Villager> implements Listener {

    public Clementius(ElementsManager manager) {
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
        return createItem(Material.VILLAGER_SPAWN_EGG);
    }

    // used to tick the clementius quest
    @EventHandler
    public void onUse(ElementsEntityUseEvent event) {
        // The event carries the entity object that was used. The identity check stops uses of
        // other entities from ticking this quest.
        if (event.getEntityObj() != this) return;

        // The use is cancelled before the quest lookup, so it stays cancelled even when no
        // "clementius" quest is registered.
        event.setCancelled(true);

        AbstractQuest quest = this.manager.getQuests().getQuest("clementius");
        if (quest != null) {
            quest.tickQuest(event.getPlayer());
        }
    }
}
