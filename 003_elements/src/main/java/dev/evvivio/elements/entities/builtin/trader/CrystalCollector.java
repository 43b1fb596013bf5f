/*
 * Villager shop built around amethyst. Shards are compressed in two steps, and the two compressed
 * tiers pay for a sword, a glass item and a named item. configure makes the villager a stationary,
 * silent and invulnerable armorer. configureMerchant replaces the trade list each time it runs for
 * a player, and the first stack of each newRecipe is the result.
 */
package dev.evvivio.elements.entities.builtin.trader;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.blocks.rare.CompressedAmethyst;
import dev.evvivio.elements.blocks.rare.DoubleCompressedAmethyst;
import dev.evvivio.elements.entities.ShopEntity;
import dev.evvivio.elements.items.builtin.epic.CrystalGlass;
import dev.evvivio.elements.items.builtin.uncommon.AmethystShard;
import dev.evvivio.elements.items.builtin.uncommon.ElementSword;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Merchant;

public class CrystalCollector extends ShopEntity<Villager> {

    public CrystalCollector(ElementsManager manager) {
        super(manager, Villager.class, "crystal_collector", ElementsRarity.UNCOMMON);
    }

    @Override
    protected void configure(Villager entity) {
        entity.setProfession(Villager.Profession.ARMORER);
        entity.setVillagerType(Villager.Type.SWAMP);

        // Turning AI off and making the villager invulnerable and silent keeps it fixed in place
        // as a shop.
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
        // Both compressed tiers are block drops that serve as results and, through asQuantity, as
        // prices.
        ItemStack compAmethyst = this.getBlockDrop(CompressedAmethyst.class);
        ItemStack doubleCompAmethyst = this.getBlockDrop(DoubleCompressedAmethyst.class);

        // 64 shards make one compressed amethyst and 64 of those make one double-compressed. The
        // sword's 10 double-compressed therefore equal 640 compressed, or 40960 shards. The glass
        // costs half of that, and "gemstones" takes just 4 compressed.
        merchant.setRecipes(List.of(
                this.newRecipe(
                        compAmethyst,
                        this.getItem(AmethystShard.class).asQuantity(64)),

                this.newRecipe(
                        doubleCompAmethyst,
                        compAmethyst.asQuantity(64)),

                this.newRecipe(
                        this.getItem(ElementSword.class),
                        doubleCompAmethyst.asQuantity(10)),

                this.newRecipe(
                        this.getItem("gemstones"),
                        compAmethyst.asQuantity(4)),

                this.newRecipe(
                        this.getItem(CrystalGlass.class),
                        doubleCompAmethyst.asQuantity(5))));
    }
}
