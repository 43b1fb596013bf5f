/*
 * Defines a quest villager registered as pumpkin_farmer_trainee with uncommon rarity, given out as
 * a villager spawn egg and dressed as a desert farmer.
 */
package dev.evvivio.elements.entities.builtin.farming;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.entities.AbstractQuestEntity;
import dev.evvivio.elements.util.ElementsRarity;

import org.bukkit.Material;
import org.bukkit.entity.Villager;
import org.bukkit.inventory.ItemStack;

public class PumpkinFarmerTrainee extends AbstractQuestEntity<Villager> {

    public PumpkinFarmerTrainee(ElementsManager manager) {
        super(manager, Villager.class, "pumpkin_farmer_trainee", ElementsRarity.UNCOMMON);
    }

    @Override
    protected void configure(Villager entity) {
        entity.setProfession(Villager.Profession.FARMER);
        entity.setVillagerType(Villager.Type.DESERT);

        // With AI off, invulnerable, silent and unable to pick up items, the villager stays a
        // fixed, passive figure where it spawns.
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
