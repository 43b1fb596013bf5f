/*
 * Defines a fixed, invulnerable, silent farmer villager whose shop turns plain carrots into
 * compressed carrots and sells two special items for stacks of them.
 */
package dev.evvivio.elements.entities.builtin.trader;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.entities.ShopEntity;
import dev.evvivio.elements.items.builtin.rare.CompressedCarrot;
import dev.evvivio.elements.items.builtin.special.HealthyDiet;
import dev.evvivio.elements.items.builtin.uncommon.ElementHoe23;
import dev.evvivio.elements.util.ElementsRarity;
import dev.evvivio.elements.util.ItemUtil;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Merchant;

public class CarrotFarmer extends ShopEntity<Villager> {

    public CarrotFarmer(ElementsManager manager) {
        super(manager, Villager.class, "carrot_farmer", ElementsRarity.UNCOMMON);
    }

    @Override
    protected void configure(Villager entity) {
        entity.setVillagerType(Villager.Type.SAVANNA);
        entity.setProfession(Villager.Profession.FARMER);
        // With AI off, the villager stays where it was placed, and with pickups off it never takes
        // dropped items.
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
        ItemStack compressedCarrot = this.getItem(CompressedCarrot.class);
        // asQuantity gives a separate 64-stack, so compressedCarrot keeps its own amount for the
        // first trade.
        ItemStack compressedCarrotStack = compressedCarrot.asQuantity(64);
        // Each recipe names the offered item first, then its price stacks. 64 carrots buy a
        // compressed carrot, the hoe costs two stacks of 64, so 128 compressed carrots or 8192
        // carrots, and the diet costs one stack.
        merchant.setRecipes(List.of(
                this.newRecipe(compressedCarrot, ItemUtil.createSimpleItem(Material.CARROT, 64)),
                this.newRecipe(this.getItem(ElementHoe23.class), compressedCarrotStack, compressedCarrotStack),
                this.newRecipe(this.getItem(HealthyDiet.class), compressedCarrotStack)
        ));
    }

}
