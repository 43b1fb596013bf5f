/*
 * The Nether dimension's shop offers ten fixed entries: an emerald in slot 4 of the top row and
 * the rest in slots 9 to 17 of the middle row. Health potions are sold ten at a time. The large
 * health potion bundle also has a 0.002 chance to award the unique AlliumGHG item.
 */
package dev.evvivio.elements.menu.shop;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.dimension.AbstractDimension;
import dev.evvivio.elements.items.builtin.legendary.AlliumGHG;
import dev.evvivio.elements.items.builtin.rare.HealthPotion;
import dev.evvivio.elements.items.builtin.rare.LargeHealthPotion;

import java.util.Collection;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;

public class NetherShop extends AbstractShop {

    public NetherShop(ElementsManager manager, Player player, AbstractDimension dimension) {
        super(manager, player, dimension);
    }

    @Override
    protected Collection<ShopEntry> getEntries() {
        // List.of builds a new immutable list with new stacks on every call, and AbstractShop
        // calls this on opening and again on each click.
        return List.of(
                new ShopEntry(this.createItem(Material.EMERALD), 1, 50, 4),
                new ShopEntry(this.createItem(Material.NETHER_WART), 1, 200, 9),
                new ShopEntry(this.createItem(Material.QUARTZ), 1, 5, 10),
                new ShopEntry(this.createItem(Material.BLAZE_ROD), 1, 50, 11),
                new ShopEntry(this.createItem(Material.ENDER_PEARL), 1, 50, 12),
                new ShopEntry(this.createItem(Material.WITHER_SKELETON_SKULL), 1, 1000, 13),
                new ShopEntry(this.getItem(HealthPotion.class), 10, 100, 14),
                new ShopEntry(this.getItem(LargeHealthPotion.class), 10, 500, 15, this.manager.getItems().getItem(AlliumGHG.class), 0.002F),
                new ShopEntry(this.createItem(Material.ANCIENT_DEBRIS), 1, 250, 16),
                new ShopEntry(this.createItem(Material.NETHERITE_UPGRADE_SMITHING_TEMPLATE), 1, 2000, 17));
    }
}
