/*
 * The sky dimension's shop sells shulker shells, a ten-potion mana bundle and elytra in slots 3 to
 * 5 of the top row. Level-one enchanted books and an emerald fill slots 9 to 25. createEnchanted
 * builds each book. The mana bundle can also award the unique DragonEgg item at a 0.002 chance.
 */
package dev.evvivio.elements.menu.shop;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.dimension.AbstractDimension;
import dev.evvivio.elements.items.builtin.epic.DragonEgg;
import dev.evvivio.elements.items.builtin.rare.ManaPotion;

import java.util.Collection;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;

public class SkyShop extends AbstractShop {

    public SkyShop(ElementsManager manager, Player player, AbstractDimension dimension) {
        super(manager, player, dimension);
    }

    /**
     * Returns an enchanted book that stores the enchantment. The true flag lets the stored level
     * exceed the enchantment's usual maximum. These entries set no separate player item, so the
     * same book is both shown and given.
     */
    private ItemStack createEnchanted(Enchantment enchantment, int level) {
        return this.createItem(EnchantmentStorageMeta.class, Material.ENCHANTED_BOOK,
                meta -> meta.addStoredEnchant(enchantment, level, true));
    }

    @Override
    protected Collection<ShopEntry> getEntries() {
        // Each call creates new stacks and a new immutable list. Slots must stay unique, because
        // handleClick buys the first entry matching a slot. They must also avoid slot 26, which an
        // entry would overwrite after the back button is placed, while clicks on it would still go
        // back.
        return List.of(
                new ShopEntry(this.createItem(Material.SHULKER_SHELL), 1, 500, 3),
                new ShopEntry(this.getItem(ManaPotion.class), 10, 500, 4, this.manager.getItems().getItem(DragonEgg.class), 0.002F),
                new ShopEntry(this.createItem(Material.ELYTRA), 1, 10000, 5),
                new ShopEntry(this.createEnchanted(Enchantment.EFFICIENCY, 1), 1, 200, 9),
                new ShopEntry(this.createEnchanted(Enchantment.SHARPNESS, 1), 1, 200, 10),
                new ShopEntry(this.createEnchanted(Enchantment.PROTECTION, 1), 1, 200, 11),
                new ShopEntry(this.createEnchanted(Enchantment.MENDING, 1), 1, 500, 12),
                new ShopEntry(this.createEnchanted(Enchantment.UNBREAKING, 1), 1, 200, 13),
                new ShopEntry(this.createEnchanted(Enchantment.SILK_TOUCH, 1), 1, 200, 14),
                new ShopEntry(this.createEnchanted(Enchantment.FEATHER_FALLING, 1), 1, 200, 15),
                new ShopEntry(this.createEnchanted(Enchantment.SWIFT_SNEAK, 1), 1, 200, 16),
                new ShopEntry(this.createEnchanted(Enchantment.DEPTH_STRIDER, 1), 1, 200, 17),
                new ShopEntry(this.createItem(Material.EMERALD), 1, 50, 18),
                new ShopEntry(this.createEnchanted(Enchantment.AQUA_AFFINITY, 1), 1, 200, 19),
                new ShopEntry(this.createEnchanted(Enchantment.LURE, 1), 1, 200, 20),
                new ShopEntry(this.createEnchanted(Enchantment.SWEEPING_EDGE, 1), 1, 200, 21),
                new ShopEntry(this.createEnchanted(Enchantment.POWER, 1), 1, 200, 22),
                new ShopEntry(this.createEnchanted(Enchantment.INFINITY, 1), 1, 2000, 23),
                new ShopEntry(this.createEnchanted(Enchantment.LUCK_OF_THE_SEA, 1), 1, 200, 24),
                new ShopEntry(this.createEnchanted(Enchantment.LOYALTY, 1), 1, 200, 25));
    }
}
