/*
 * Villager shop that compresses pumpkin heads and sells items for compressed pumpkins. configure
 * sets up a stationary, silent and invulnerable savanna farmer. configureMerchant replaces the
 * trade list each time it runs for a player, and the first stack passed to newRecipe is the
 * result.
 */
package dev.evvivio.elements.entities.builtin.trader;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.blocks.rare.CompressedPumpkin;
import dev.evvivio.elements.blocks.uncommon.PumpkinHead;
import dev.evvivio.elements.entities.ShopEntity;
import dev.evvivio.elements.items.builtin.epic.JuicyPumpkinPie;
import dev.evvivio.elements.items.builtin.uncommon.ElementHoe;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Merchant;

public class PumpkinFarmer extends ShopEntity<Villager> {

    public PumpkinFarmer(ElementsManager manager) {
        super(manager, Villager.class, "pumpkin_farmer", ElementsRarity.UNCOMMON);
    }

    @Override
    protected void configure(Villager entity) {
        entity.setProfession(Villager.Profession.FARMER);
        entity.setVillagerType(Villager.Type.SAVANNA);

        // No AI, invulnerable, silent and no pickup keep the villager fixed as a shop.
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
        ItemStack pumpkinHead = this.getBlockDrop(PumpkinHead.class);
        // Held as a full stack of 64 so it can be passed directly as a price; asOne gives the
        // single item for the result.
        ItemStack compressedPumpkin = this.getBlockDrop(CompressedPumpkin.class).asQuantity(64);

        // One compressed pumpkin costs 64 pumpkin heads. The hoe and the pie each take two stacks
        // of 64 compressed, which is 128 compressed or 8192 heads. "pumpkin_golem_rage" takes 32
        // compressed.
        merchant.setRecipes(List.of(
                this.newRecipe(
                        compressedPumpkin.asOne(),
                        pumpkinHead.asQuantity(64)),

                this.newRecipe(
                        this.getItem(ElementHoe.class),
                        compressedPumpkin, compressedPumpkin),

                this.newRecipe(
                        this.getItem("pumpkin_golem_rage"),
                        compressedPumpkin.asQuantity(32)),

                this.newRecipe(
                        this.getItem(JuicyPumpkinPie.class),
                        compressedPumpkin, compressedPumpkin)));
    }
}
