/*
 * Defines the rare quest villager with id "severus", a weaponsmith that stays in one place:
 * configure turns off its AI, damage, sounds and item pickup, and its spawn item is a villager
 * spawn egg made by createItem.
 */
package dev.evvivio.elements.entities.builtin.magic;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.entities.AbstractQuestEntity;
import dev.evvivio.elements.util.ElementsRarity;

import org.bukkit.Material;
import org.bukkit.entity.Villager;
import org.bukkit.inventory.ItemStack;

public class Severus extends AbstractQuestEntity<Villager> {

    public Severus(ElementsManager manager) {
        super(manager, Villager.class, "severus", ElementsRarity.RARE);
    }

    @Override
    protected void configure(Villager entity) {
        entity.setProfession(Villager.Profession.WEAPONSMITH);
        // With AI off, it stays where it was spawned.
        entity.setAI(false);
        entity.setInvulnerable(true);
        entity.setSilent(true);
        entity.setCanPickupItems(false);
    }

    @Override
    protected ItemStack buildSpawnItem() {
        return this.createItem(Material.VILLAGER_SPAWN_EGG);
    }
}
