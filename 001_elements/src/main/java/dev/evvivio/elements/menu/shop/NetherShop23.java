/*
 * Supplies the nether shop's stock as a list of ShopEntry values. The constructor only forwards
 * manager, player and dimension to AbstractShop, and getEntries is the only override. The quartz
 * entry also carries the DiscountCode item looked up from the item registry.
 */
package dev.evvivio.elements.menu.shop;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.dimension.AbstractDimension;
import dev.evvivio.elements.items.builtin.legendary.DiscountCode;

import java.util.Collection;
import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.entity.Player;

/**
 * The shop is rebuilt from getEntries, so its contents can differ depending on which server goals
 * are finished.
 */
public class NetherShop23 extends AbstractShop {

    public NetherShop23(ElementsManager manager, Player player, AbstractDimension dimension) {
        // The constructor adds no state of its own, so the shop's contents come only from
        // getEntries.
        super(manager, player, dimension);
    }

    /**
     * Returns an immutable List.of, so callers can't add or remove entries, and createItem runs
     * again for each entry on every call. The quartz entry's extra float, 1F / 1000, is 0.001.
     */
    @Override
    protected Collection<ShopEntry> getEntries() {
        // The last int of each entry runs from 9 to 17 without repeats. The ender pearl entry and
        // its barrier placeholder both use 16, and only one of them is built. The wood goal is
        // read each time this method runs.
        return List.of(
                new ShopEntry(createItem(Material.NETHER_WART), 1, 200, 9),
                new ShopEntry(createItem(Material.QUARTZ), 1, 5, 10, this.manager.getItems().getItem(DiscountCode.class), 1F / 1000),
                new ShopEntry(createItem(Material.BLAZE_ROD), 1, 50, 11),
                new ShopEntry(createItem(Material.ANCIENT_DEBRIS), 1, 250, 12),
                new ShopEntry(createItem(Material.WITHER_SKELETON_SKULL), 1, 1000, 13),
                new ShopEntry(createItem(Material.SCULK_SENSOR), 1, 500, 14),
                new ShopEntry(createItem(Material.SCULK_CATALYST), 1, 1000, 15),
                // ender pearls are locked behind a placeholder until the wood goal is finished
                this.manager.getGoals().isFinished("wood")
                        ? new ShopEntry(createItem(Material.ENDER_PEARL), 1, 50, 16)
                        : new ShopEntry(createItem(Material.BARRIER, meta -> meta.displayName(Component.translatable("elements.menu.shop.nether.placeholder"))), 0, -1, 16),
                new ShopEntry(createItem(Material.NETHERITE_UPGRADE_SMITHING_TEMPLATE), 1, 2000, 17)
        );
    }
}
