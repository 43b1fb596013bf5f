/*
 * Defines the builder trader. configure makes a fixed desert mason villager, and configureMerchant
 * replaces the trade list with ten trades, each selling a stack of one building block for one
 * emerald item.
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
import org.jetbrains.annotations.NotNull;

public class Builder23 extends ShopEntity<Villager> {

    public Builder23(ElementsManager manager) {
        // Registered as "builder" with EPIC rarity, like the other switching shops.
        super(manager, Villager.class, "builder", ElementsRarity.EPIC);
    }

    @Override
    protected void configure(@NotNull Villager entity) {
        // Desert type and mason profession make this shop look different from the farmer shops.
        entity.setVillagerType(Villager.Type.DESERT);
        entity.setProfession(Villager.Profession.MASON);
        // As in the other shops, AI off keeps it in place. The remaining flags stop damage, sounds
        // and item pickup.
        entity.setAI(false);
        entity.setInvulnerable(true);
        entity.setSilent(true);
        entity.setCanPickupItems(false);
    }

    @Override
    protected ItemStack buildSpawnItem() {
        return createItem(Material.VILLAGER_SPAWN_EGG);
    }

    /**
     * Each sold item comes from ItemUtil.createSimpleItem with an explicit count, so the amount is
     * set here rather than by createItem. For example, buying each trade once costs 10 emerald
     * items and gives 640 blocks.
     */
    @Override
    protected void configureMerchant(@NotNull Merchant merchant, Player player) {
        // Each trade offers a stack of 64 blocks, which is the full stack size for these blocks.
        // Blank lines group the blocks by family: stones, terracotta, deepslate and netherrack,
        // prismarine, snow.
        merchant.setRecipes(List.of(
                newRecipe(ItemUtil.createSimpleItem(Material.ANDESITE, 64), createItem(Material.EMERALD)),
                newRecipe(ItemUtil.createSimpleItem(Material.GRANITE, 64), createItem(Material.EMERALD)),
                newRecipe(ItemUtil.createSimpleItem(Material.DIORITE, 64), createItem(Material.EMERALD)),

                newRecipe(ItemUtil.createSimpleItem(Material.TERRACOTTA, 64), createItem(Material.EMERALD)),

                newRecipe(ItemUtil.createSimpleItem(Material.DEEPSLATE, 64), createItem(Material.EMERALD)),
                newRecipe(ItemUtil.createSimpleItem(Material.NETHERRACK, 64), createItem(Material.EMERALD)),

                newRecipe(ItemUtil.createSimpleItem(Material.PRISMARINE, 64), createItem(Material.EMERALD)),
                newRecipe(ItemUtil.createSimpleItem(Material.PRISMARINE_BRICKS, 64), createItem(Material.EMERALD)),
                newRecipe(ItemUtil.createSimpleItem(Material.DARK_PRISMARINE, 64), createItem(Material.EMERALD)),

                newRecipe(ItemUtil.createSimpleItem(Material.SNOW_BLOCK, 64), createItem(Material.EMERALD))
        ));
    }
}
