/*
 * Villager shop that turns bamboo into higher compression tiers and then into special items.
 * configure fixes the villager's look and makes it stationary, silent and invulnerable.
 * configureMerchant builds the trade list each time it is called for a player. In each newRecipe
 * call the first stack is what the player receives and the rest is the price.
 */
package dev.evvivio.elements.entities.builtin.trader;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.blocks.epic.DoubleCompressedBamboo;
import dev.evvivio.elements.blocks.uncommon.Bamboo;
import dev.evvivio.elements.entities.ShopEntity;
import dev.evvivio.elements.items.builtin.epic.CherryCake;
import dev.evvivio.elements.items.builtin.rare.CompressedBamboo;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Merchant;

public class BambooFarmer extends ShopEntity<Villager> {

    public BambooFarmer(ElementsManager manager) {
        super(manager, Villager.class, "bamboo_farmer", ElementsRarity.UNCOMMON);
    }

    @Override
    protected void configure(Villager entity) {
        entity.setProfession(Villager.Profession.FARMER);
        entity.setVillagerType(Villager.Type.JUNGLE);

        // With AI off the villager stays where it was placed; invulnerability, silence and no item
        // pickup keep it in place as a fixed shop.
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
        // These two stacks are used both as trade results and, with asQuantity, as prices for the
        // next tier.
        ItemStack compBamboo = this.getItem(CompressedBamboo.class);
        ItemStack doubleCompBamboo = this.getBlockDrop(DoubleCompressedBamboo.class);

        // The chain is 64 bamboo for one compressed bamboo, 64 compressed for one
        // double-compressed bamboo, and 10 double-compressed for a cherry cake. That puts the cake
        // at 640 compressed, or 40960 bamboo.
        merchant.setRecipes(List.of(
                this.newRecipe(
                        compBamboo,
                        this.getBlockDrop(Bamboo.class).asQuantity(64)),

                this.newRecipe(
                        doubleCompBamboo,
                        compBamboo.asQuantity(64)),

                this.newRecipe(
                        this.getItem("zooological_research"),
                        compBamboo),

                this.newRecipe(
                        this.getItem(CherryCake.class),
                        doubleCompBamboo.asQuantity(10))));
    }
}
