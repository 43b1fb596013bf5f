/*
 * Defines a fixed desert farmer villager that sells a cocoa chain: beans into compressed cocoa,
 * compressed cocoa into chocolate pieces, and chocolate pieces into a sword or a praline.
 */
package dev.evvivio.elements.entities.builtin.trader;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.blocks.builtin.rare.CompressedCocoa;
import dev.evvivio.elements.entities.ShopEntity;
import dev.evvivio.elements.items.builtin.epic.ChocolatePiece;
import dev.evvivio.elements.items.builtin.epic.Praline;
import dev.evvivio.elements.items.builtin.uncommon.ElementSword23;
import dev.evvivio.elements.util.ElementsRarity;
import dev.evvivio.elements.util.ItemUtil;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Merchant;

public class CocoaFarmer extends ShopEntity<Villager> {

    public CocoaFarmer(ElementsManager manager) {
        super(manager, Villager.class, "cocoa_farmer", ElementsRarity.UNCOMMON);
    }

    @Override
    protected void configure(Villager entity) {
        entity.setVillagerType(Villager.Type.DESERT);
        entity.setProfession(Villager.Profession.FARMER);
        // With AI off, the villager cannot walk away from where it was placed.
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
        // Compressed cocoa is a custom block, so its trade stack comes from the block's drop.
        ItemStack compressedCocoa = this.getBlockDrop(CompressedCocoa.class);
        ItemStack chocolatePiece = this.getItem(ChocolatePiece.class);
        // Each tier costs 64 of the one below, so a praline at 5 pieces takes 5 x 64 x 64 = 20480
        // cocoa beans and the sword at 10 pieces takes 40960.
        merchant.setRecipes(List.of(
                this.newRecipe(compressedCocoa, ItemUtil.createSimpleItem(Material.COCOA_BEANS, 64)),
                this.newRecipe(chocolatePiece, compressedCocoa.asQuantity(64)),
                this.newRecipe(this.getItem(ElementSword23.class), chocolatePiece.asQuantity(10)),
                this.newRecipe(this.getItem(Praline.class), chocolatePiece.asQuantity(5))
        ));
    }

}
