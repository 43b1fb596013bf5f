/*
 * Defines a villager shop that trades animal spawn eggs for emeralds, with one extra egg unlocked
 * by a goal. The constructor passes the key and rarity to ShopEntity, configure prepares the
 * villager, buildSpawnItem returns a villager spawn egg, and configureMerchant rebuilds the whole
 * trade list on each call.
 */
package dev.evvivio.elements.entities.builtin.trader.switching;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.entities.ShopEntity;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.Util;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Merchant;
import org.bukkit.inventory.MerchantRecipe;

@SuppressWarnings("UnstableApiUsage")
public class AnimalBreeder extends ShopEntity<Villager> {

    public AnimalBreeder(ElementsManager manager) {
        super(manager, Villager.class, "animal_breeder", ElementsRarity.EPIC);
    }

    @Override
    protected void configure(Villager entity) {
        // Profession plus disabled AI, invulnerability, silence and no item pickup keep the
        // villager standing still as a fixed shop.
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

    @Override
    protected void configureMerchant(Merchant merchant, Player player) {
        // This one cost stack instance is passed to every recipe below.
        ItemStack cost = createItem(Material.EMERALD);
        List<MerchantRecipe> recipes = new ArrayList<>();

        // Fourteen egg trades are always offered, in this list order.
        recipes.add(newRecipe(createItem(Material.COW_SPAWN_EGG), cost));
        recipes.add(newRecipe(createItem(Material.CHICKEN_SPAWN_EGG), cost));
        recipes.add(newRecipe(createItem(Material.PIG_SPAWN_EGG), cost));
        recipes.add(newRecipe(createItem(Material.SHEEP_SPAWN_EGG), cost));
        recipes.add(newRecipe(createItem(Material.GOAT_SPAWN_EGG), cost));
        recipes.add(newRecipe(createItem(Material.HORSE_SPAWN_EGG), cost));
        recipes.add(newRecipe(createItem(Material.DONKEY_SPAWN_EGG), cost));
        recipes.add(newRecipe(createItem(Material.LLAMA_SPAWN_EGG), cost));
        recipes.add(newRecipe(createItem(Material.RABBIT_SPAWN_EGG), cost));
        recipes.add(newRecipe(createItem(Material.TURTLE_SPAWN_EGG), cost));
        recipes.add(newRecipe(createItem(Material.CAT_SPAWN_EGG), cost));
        recipes.add(newRecipe(createItem(Material.WOLF_SPAWN_EGG), cost));
        recipes.add(newRecipe(createItem(Material.CAMEL_SPAWN_EGG), cost));
        recipes.add(newRecipe(createItem(Material.FOX_SPAWN_EGG), cost));

        // The goal is checked on every call, so the panda trade appears the next time the merchant
        // is configured after the goal finishes, and it is always appended last.
        if (this.manager.getGoals().isFinished("bamboo_villager_box")) {
            // Util.make applies the lambda to the new recipe and returns it, capping only this
            // trade at two uses.
            recipes.add(Util.make(newRecipe(createItem(Material.PANDA_SPAWN_EGG), cost), recipe -> recipe.setMaxUses(2)));
        }

        merchant.setRecipes(recipes);
    }
}
