package dev.evvivio.elements.menu.shop;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.dimension.AbstractDimension;
import dev.evvivio.elements.items.builtin.epic.DragonEgg23;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;

/**
 * The constructor adds no state, so everything the shop shows comes from getEntries.
 */
public class SkyShop23 extends AbstractShop {

    public SkyShop23(ElementsManager manager, Player player, AbstractDimension dimension) {
        super(manager, player, dimension);
    }

    /**
     * Builds an enchanted book that stores the enchantment. Passing true lets the level go above
     * the enchantment's normal maximum.
     */
    private ItemStack createEnchanted(Enchantment enchantment, int level) {
        // addStoredEnchant records the enchantment on the book for later application rather than
        // enchanting the book itself. Every caller here passes level 1.
        return this.createItem(EnchantmentStorageMeta.class, Material.ENCHANTED_BOOK, meta -> meta.addStoredEnchant(enchantment, level, true));
    }

    @Override
    protected Collection<ShopEntry> getEntries() {
        // List.of is immutable, so the entries are copied into an ArrayList. Without the copy, the
        // addAll below would throw UnsupportedOperationException.
        List<ShopEntry> entries = new ArrayList<>(List.of(
                new ShopEntry(createItem(Material.SHULKER_SHELL), 1, 500, 3, this.manager.getItems().getItem(DragonEgg23.class), 1F / 1000),
                new ShopEntry(createItem(Material.ELYTRA), 1, 10_000, 5),
                new ShopEntry(createEnchanted(Enchantment.EFFICIENCY, 1), 1, 200, 9),
                new ShopEntry(createEnchanted(Enchantment.SHARPNESS, 1), 1, 200, 10),
                new ShopEntry(createEnchanted(Enchantment.PROTECTION, 1), 1, 200, 11),
                new ShopEntry(createEnchanted(Enchantment.MENDING, 1), 1, 200, 12),
                new ShopEntry(createEnchanted(Enchantment.UNBREAKING, 1), 1, 200, 13),
                new ShopEntry(createEnchanted(Enchantment.SILK_TOUCH, 1), 1, 200, 14),
                new ShopEntry(createEnchanted(Enchantment.FEATHER_FALLING, 1), 1, 200, 15),
                new ShopEntry(createEnchanted(Enchantment.SWIFT_SNEAK, 1), 1, 200, 16),
                new ShopEntry(createEnchanted(Enchantment.DEPTH_STRIDER, 1), 1, 200, 17)
        ));
        // Finishing the cocoa goal adds three more books. The goal is checked each time the
        // entries are built, not once per shop.
        if (this.manager.getGoals().isFinished("cocoa")) {
            // The extra entries use 21 to 23, so 18 to 20 stay unused and the base entries at 3, 5
            // and 9 to 17 are not overlapped. Infinity's third argument is 2000, where the other
            // books use 200.
            entries.addAll(List.of(
                    new ShopEntry(createEnchanted(Enchantment.SWEEPING_EDGE, 1), 1, 200, 21),
                    new ShopEntry(createEnchanted(Enchantment.POWER, 1), 1, 200, 22),
                    new ShopEntry(createEnchanted(Enchantment.INFINITY, 1), 1, 2000, 23)
            ));
        }
        // The ArrayList is returned as is, so it stays mutable for the caller.
        return entries;
    }
}
