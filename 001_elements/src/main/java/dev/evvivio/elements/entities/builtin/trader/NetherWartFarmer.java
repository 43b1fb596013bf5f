/*
 * Defines a fixed nether wart trader, shown as a savanna mason, that compresses nether wart in two
 * steps and sells two sky wart items for the concentrated form.
 */
package dev.evvivio.elements.entities.builtin.trader;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.blocks.builtin.epic.ConcentratedWarts;
import dev.evvivio.elements.blocks.builtin.rare.CompressedNetherWart;
import dev.evvivio.elements.entities.ShopEntity;
import dev.evvivio.elements.items.builtin.epic.SkyWartFragment;
import dev.evvivio.elements.items.builtin.special.SkyWart;
import dev.evvivio.elements.util.ElementsRarity;
import dev.evvivio.elements.util.ItemUtil;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Merchant;

public class NetherWartFarmer extends ShopEntity<Villager> {

    public NetherWartFarmer(ElementsManager manager) {
        super(manager, Villager.class, "nether_wart_farmer", ElementsRarity.UNCOMMON);
    }

    @Override
    protected void configure(Villager entity) {
        entity.setVillagerType(Villager.Type.SAVANNA);
        entity.setProfession(Villager.Profession.MASON);
        // With AI off, invulnerable and silent, it stays a quiet fixed shop, and it cannot pick up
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
        // Both currencies are custom blocks, so their stacks come from the blocks' drops.
        ItemStack compressedNetherWart = this.getBlockDrop(CompressedNetherWart.class);
        ItemStack concentratedWarts = this.getBlockDrop(ConcentratedWarts.class);
        // 64 warts make a compressed wart and 64 of those make a concentrated wart, so SkyWart at
        // 2 costs 8192 warts and SkyWartFragment at 10 costs 40960.
        merchant.setRecipes(List.of(
                this.newRecipe(compressedNetherWart, ItemUtil.createSimpleItem(Material.NETHER_WART, 64)),
                this.newRecipe(concentratedWarts, compressedNetherWart.asQuantity(64)),
                this.newRecipe(this.getItem(SkyWart.class), concentratedWarts.asQuantity(2)),
                this.newRecipe(this.getItem(SkyWartFragment.class), concentratedWarts.asQuantity(10))
        ));
    }

}
