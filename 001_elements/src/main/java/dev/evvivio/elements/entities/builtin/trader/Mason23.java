/*
 * Defines the mason trader. configure makes the villager a fixed stand, and configureMerchant
 * fills its trade list with the same four trades each time, all built around the compressed
 * cobblestone block drop. The player argument does not change the offers.
 */
package dev.evvivio.elements.entities.builtin.trader;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.blocks.builtin.rare.CompressedCobblestone;
import dev.evvivio.elements.entities.ShopEntity;
import dev.evvivio.elements.items.builtin.epic.StoneSplitter;
import dev.evvivio.elements.items.builtin.uncommon.ElementPickaxe;
import dev.evvivio.elements.util.ElementsRarity;
import dev.evvivio.elements.util.ItemUtil;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Merchant;

/**
 * Static shop villager: no AI, invulnerable, silent, no item pickup. No villager type is set, so
 * the default applies.
 */
public class Mason23 extends ShopEntity<Villager> {

    public Mason23(ElementsManager manager) {
        // Registered as "mason" with UNCOMMON rarity, unlike the EPIC switching shops.
        super(manager, Villager.class, "mason", ElementsRarity.UNCOMMON);
    }

    @Override
    protected void configure(Villager entity) {
        // MASON sets only the look, since the trades come from configureMerchant.
        entity.setProfession(Villager.Profession.MASON);
        entity.setAI(false);
        entity.setInvulnerable(true);
        entity.setSilent(true);
        entity.setCanPickupItems(false);
    }

    @Override
    protected ItemStack buildSpawnItem() {
        return this.createItem(Material.VILLAGER_SPAWN_EGG);
    }

    @Override
    protected void configureMerchant(Merchant merchant, Player player) {
        // This one stack is the result of the first two trades. Copied to 32 with asQuantity, it
        // is also the price of the last two.
        ItemStack compressedCobblestone = this.getBlockDrop(CompressedCobblestone.class);
        // Cobblestone and basalt both buy compressed cobblestone at 64 to 1. The pickaxe and the
        // stone splitter cost 32 compressed each, so each equals 2048 of either stone.
        merchant.setRecipes(List.of(
                this.newRecipe(compressedCobblestone, ItemUtil.createSimpleItem(Material.COBBLESTONE, 64)),
                this.newRecipe(compressedCobblestone, ItemUtil.createSimpleItem(Material.BASALT, 64)),
                this.newRecipe(this.getItem(ElementPickaxe.class), compressedCobblestone.asQuantity(32)),
                this.newRecipe(this.getItem(StoneSplitter.class), compressedCobblestone.asQuantity(32))
        ));
    }

}
