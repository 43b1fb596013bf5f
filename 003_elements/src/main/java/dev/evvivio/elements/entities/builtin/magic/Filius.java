/*
 * Defines the rare quest villager with id "filius", a swamp-type librarian held in place:
 * configure turns off its AI, damage, sounds and item pickup, and buildSpawnItem returns a
 * villager spawn egg from createItem.
 */
package dev.evvivio.elements.entities.builtin.magic;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.entities.AbstractQuestEntity;
import dev.evvivio.elements.util.ElementsRarity;

import org.bukkit.Material;
import org.bukkit.entity.Villager;
import org.bukkit.inventory.ItemStack;

public class Filius extends AbstractQuestEntity<Villager> {

    public Filius(ElementsManager manager) {
        super(manager, Villager.class, "filius", ElementsRarity.RARE);
    }

    @Override
    protected void configure(Villager entity) {
        entity.setProfession(Villager.Profession.LIBRARIAN);
        entity.setVillagerType(Villager.Type.SWAMP);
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
