/*
 * Defines the animal breeder trader in the switching group. configure turns a villager into a
 * fixed, farmer-looking stand. configureMerchant, given a Merchant and the trading player,
 * replaces the whole trade list with fourteen spawn-egg trades.
 */
package dev.evvivio.elements.entities.builtin.trader.switching;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.entities.ShopEntity;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Merchant;
import org.jetbrains.annotations.NotNull;

/**
 * Villager shop offering animal spawn eggs. Every trade pairs one egg item with one emerald item.
 */
public class AnimalBreeder23 extends ShopEntity<Villager> {

    public AnimalBreeder23(ElementsManager manager) {
        // The id "animal_breeder" and EPIC rarity go to ShopEntity together with Villager as the
        // entity type.
        super(manager, Villager.class, "animal_breeder", ElementsRarity.EPIC);
    }

    @Override
    protected void configure(@NotNull Villager entity) {
        // FARMER only sets how the villager looks. The trades it offers are set in
        // configureMerchant below.
        entity.setProfession(Villager.Profession.FARMER);
        // With AI off the villager stays where it was spawned. Together with invulnerability,
        // silence and no item pickup, it acts as a fixed shop stand.
        entity.setAI(false);
        entity.setInvulnerable(true);
        entity.setSilent(true);
        entity.setCanPickupItems(false);
    }

    @Override
    protected ItemStack buildSpawnItem() {
        // A plain villager spawn egg, the same as the other villager shops here use, so this
        // shop's spawn item looks no different from theirs.
        return createItem(Material.VILLAGER_SPAWN_EGG);
    }

    /**
     * setRecipes replaces any trades the merchant had, so each call rebuilds the full list. The
     * first argument of newRecipe is the item sold and the second is the price, always one emerald
     * item here.
     */
    @Override
    protected void configureMerchant(@NotNull Merchant merchant, Player player) {
        // Trades appear in the merchant menu in list order, so reordering these lines reorders the
        // shop.
        merchant.setRecipes(List.of(
                newRecipe(createItem(Material.COW_SPAWN_EGG), createItem(Material.EMERALD)),
                newRecipe(createItem(Material.CHICKEN_SPAWN_EGG), createItem(Material.EMERALD)),
                newRecipe(createItem(Material.PIG_SPAWN_EGG), createItem(Material.EMERALD)),
                newRecipe(createItem(Material.SHEEP_SPAWN_EGG), createItem(Material.EMERALD)),
                newRecipe(createItem(Material.GOAT_SPAWN_EGG), createItem(Material.EMERALD)),
                newRecipe(createItem(Material.HORSE_SPAWN_EGG), createItem(Material.EMERALD)),
                newRecipe(createItem(Material.DONKEY_SPAWN_EGG), createItem(Material.EMERALD)),
                newRecipe(createItem(Material.LLAMA_SPAWN_EGG), createItem(Material.EMERALD)),
                newRecipe(createItem(Material.RABBIT_SPAWN_EGG), createItem(Material.EMERALD)),
                newRecipe(createItem(Material.TURTLE_SPAWN_EGG), createItem(Material.EMERALD)),
                newRecipe(createItem(Material.CAT_SPAWN_EGG), createItem(Material.EMERALD)),
                newRecipe(createItem(Material.WOLF_SPAWN_EGG), createItem(Material.EMERALD)),
                newRecipe(createItem(Material.CAMEL_SPAWN_EGG), createItem(Material.EMERALD)),
                newRecipe(createItem(Material.FOX_SPAWN_EGG), createItem(Material.EMERALD))
        ));
    }
}
