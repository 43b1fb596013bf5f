/*
 * Villager shop that compresses seaweed and sells items for compressed seaweed. configure sets up
 * a stationary, silent and invulnerable farmer. configureMerchant replaces the trade list each
 * time it runs for a player, with the result as the first stack of each newRecipe. checkOpen
 * refuses to open the shop while the player holds a NemoBucket and otherwise defers to the parent
 * check.
 */
package dev.evvivio.elements.entities.builtin.trader;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.entities.ShopEntity;
import dev.evvivio.elements.items.builtin.epic.TurtleScute;
import dev.evvivio.elements.items.builtin.rare.CompressedSeaweed;
import dev.evvivio.elements.items.builtin.special.NemoBucket;
import dev.evvivio.elements.items.builtin.uncommon.ElementAxe;
import dev.evvivio.elements.items.builtin.uncommon.Seaweed;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Merchant;

public class Diver extends ShopEntity<Villager> {

    public Diver(ElementsManager manager) {
        super(manager, Villager.class, "diver", ElementsRarity.UNCOMMON);
    }

    @Override
    protected void configure(Villager entity) {
        entity.setProfession(Villager.Profession.FARMER);
        entity.setVillagerType(Villager.Type.SWAMP);

        // No AI, invulnerable and silent keep the villager in place as a fixed shop.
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
        // One compressed seaweed stack is used as a result and as the price unit for the other
        // three trades.
        ItemStack compressedSeaweed = this.getItem(CompressedSeaweed.class);

        // One compressed seaweed costs 64 seaweed. The axe and the scute each cost 64 compressed,
        // which is 4096 seaweed, while "help" costs 32 compressed.
        merchant.setRecipes(List.of(
                this.newRecipe(
                        compressedSeaweed,
                        this.getItem(Seaweed.class).asQuantity(64)),

                this.newRecipe(
                        this.getItem(ElementAxe.class),
                        compressedSeaweed.asQuantity(64)),

                this.newRecipe(
                        this.getItem("help"),
                        compressedSeaweed.asQuantity(32)),

                this.newRecipe(
                        this.getItem(TurtleScute.class),
                        compressedSeaweed.asQuantity(64))));
    }

    @Override
    protected boolean checkOpen(Player player) {
        // block these conversations while holding the nemo bucket
        ItemStack stack = player.getEquipment().getItemInMainHand();
        // The off hand is consulted only when the main hand is empty, so one stack is checked in
        // either case.
        if (stack.isEmpty()) {
            stack = player.getEquipment().getItemInOffHand();
        }

        // Returning false here skips the parent check entirely.
        if (this.manager.getItems().getItem(stack) instanceof NemoBucket) {
            return false;
        }

        return super.checkOpen(player);
    }
}
