/*
 * Defines a fixed fletcher villager that exchanges oak, spruce or dark oak logs for compressed
 * wood and sells an axe and a fire fungus for it.
 */
package dev.evvivio.elements.entities.builtin.trader;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.blocks.builtin.rare.CompressedWood;
import dev.evvivio.elements.entities.ShopEntity;
import dev.evvivio.elements.items.builtin.epic.FireFungus;
import dev.evvivio.elements.items.builtin.uncommon.ElementAxe23;
import dev.evvivio.elements.util.ElementsRarity;
import dev.evvivio.elements.util.ItemUtil;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Merchant;

public class WoodCutter extends ShopEntity<Villager> {

    public WoodCutter(ElementsManager manager) {
        super(manager, Villager.class, "wood_cutter", ElementsRarity.UNCOMMON);
    }

    @Override
    protected void configure(Villager entity) {
        // No villager type is set here, so it keeps the type it spawned with.
        entity.setProfession(Villager.Profession.FLETCHER);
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
        // Compressed wood is a custom block, so its trade stack is the block's drop. The same
        // stack is the result of all three log trades.
        ItemStack compressedWood = this.getBlockDrop(CompressedWood.class);
        // The three log kinds count alike, so the axe or the fungus, each priced at 64 compressed
        // wood, costs 4096 logs in any mix of trades.
        merchant.setRecipes(List.of(
                this.newRecipe(compressedWood, ItemUtil.createSimpleItem(Material.OAK_LOG, 64)),
                this.newRecipe(compressedWood, ItemUtil.createSimpleItem(Material.SPRUCE_LOG, 64)),
                this.newRecipe(compressedWood, ItemUtil.createSimpleItem(Material.DARK_OAK_LOG, 64)),
                this.newRecipe(this.getItem(ElementAxe23.class), compressedWood.asQuantity(64)),
                this.newRecipe(this.getItem(FireFungus.class), compressedWood.asQuantity(64))
        ));
    }

}
