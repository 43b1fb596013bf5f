/*
 * Defines a desert mason villager shop that trades stacks of building blocks for emeralds. The
 * constructor passes the key and rarity to ShopEntity, configure fixes the villager in place as a
 * shop, and configureMerchant sets a fixed list of nineteen trades that, unlike the other traders,
 * depends on no goal.
 */
package dev.evvivio.elements.entities.builtin.trader.switching;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.entities.ShopEntity;
import dev.evvivio.elements.util.ElementsRarity;
import dev.evvivio.elements.util.ItemUtil;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Merchant;
import org.bukkit.inventory.MerchantRecipe;

@SuppressWarnings("UnstableApiUsage")
public class Builder extends ShopEntity<Villager> {

    public Builder(ElementsManager manager) {
        super(manager, Villager.class, "builder", ElementsRarity.EPIC);
    }

    @Override
    protected void configure(Villager entity) {
        // Type and profession are set before the shared flags that disable AI, damage, sound and
        // item pickup.
        entity.setVillagerType(Villager.Type.DESERT);
        entity.setProfession(Villager.Profession.MASON);
        entity.setAI(false);
        entity.setInvulnerable(true);
        entity.setSilent(true);
        entity.setCanPickupItems(false);
    }

    @Override
    protected ItemStack buildSpawnItem() {
        // The same villager spawn egg is used as by the other traders.
        return createItem(Material.VILLAGER_SPAWN_EGG);
    }

    @Override
    protected void configureMerchant(Merchant merchant, Player player) {
        // List.of builds an unmodifiable list that goes straight to setRecipes. Each trade asks
        // createItem for its own emerald stack rather than sharing one instance, and each result
        // asks ItemUtil for 64 of the block. Trades appear in array order, from andesite through
        // cobbled deepslate, and every player gets the same list because the player argument is
        // never read.
        merchant.setRecipes(List.of(new MerchantRecipe[]{
                newRecipe(ItemUtil.createSimpleItem(Material.ANDESITE, 64), createItem(Material.EMERALD)),
                newRecipe(ItemUtil.createSimpleItem(Material.GRANITE, 64), createItem(Material.EMERALD)),
                newRecipe(ItemUtil.createSimpleItem(Material.DIORITE, 64), createItem(Material.EMERALD)),
                newRecipe(ItemUtil.createSimpleItem(Material.TERRACOTTA, 64), createItem(Material.EMERALD)),
                newRecipe(ItemUtil.createSimpleItem(Material.QUARTZ_BLOCK, 64), createItem(Material.EMERALD)),
                newRecipe(ItemUtil.createSimpleItem(Material.DEEPSLATE, 64), createItem(Material.EMERALD)),
                newRecipe(ItemUtil.createSimpleItem(Material.PRISMARINE, 64), createItem(Material.EMERALD)),
                newRecipe(ItemUtil.createSimpleItem(Material.PRISMARINE_BRICKS, 64), createItem(Material.EMERALD)),
                newRecipe(ItemUtil.createSimpleItem(Material.DARK_PRISMARINE, 64), createItem(Material.EMERALD)),
                newRecipe(ItemUtil.createSimpleItem(Material.SNOW_BLOCK, 64), createItem(Material.EMERALD)),
                newRecipe(ItemUtil.createSimpleItem(Material.SEA_LANTERN, 64), createItem(Material.EMERALD)),
                newRecipe(ItemUtil.createSimpleItem(Material.GLOWSTONE, 64), createItem(Material.EMERALD)),
                newRecipe(ItemUtil.createSimpleItem(Material.MUD, 64), createItem(Material.EMERALD)),
                newRecipe(ItemUtil.createSimpleItem(Material.MUD_BRICKS, 64), createItem(Material.EMERALD)),
                newRecipe(ItemUtil.createSimpleItem(Material.GLASS, 64), createItem(Material.EMERALD)),
                newRecipe(ItemUtil.createSimpleItem(Material.AMETHYST_BLOCK, 64), createItem(Material.EMERALD)),
                newRecipe(ItemUtil.createSimpleItem(Material.TUFF, 64), createItem(Material.EMERALD)),
                newRecipe(ItemUtil.createSimpleItem(Material.PACKED_MUD, 64), createItem(Material.EMERALD)),
                newRecipe(ItemUtil.createSimpleItem(Material.COBBLED_DEEPSLATE, 64), createItem(Material.EMERALD))}));
    }
}
