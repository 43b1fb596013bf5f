/*
 * Declares a unique legendary paper that supplies a 0.2 shop discount rule on quartz through
 * IShopDiscount. It carries an enchantment only for the glint, with the enchantment list hidden.
 */
package dev.evvivio.elements.items.builtin.legendary;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.AbstractUniqueItem;
import dev.evvivio.elements.items.modifiers.IShopDiscount;
import dev.evvivio.elements.items.modifiers.ShopDiscount;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;

import static net.kyori.adventure.text.Component.translatable;

public class DiscountCode extends AbstractUniqueItem implements IShopDiscount {

    public DiscountCode(ElementsManager manager) {
        super(manager, "discount_code", ElementsRarity.LEGENDARY);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return this.createItem(Material.PAPER, meta -> {
            // The true flag ignores the enchantment's normal level limit, and the HIDE_ENCHANTS
            // flag that follows keeps the lure line out of the tooltip.
            meta.addEnchant(Enchantment.LURE, 3, true);
            meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
            meta.lore(List.of(translatable("elements.item.discount_code.desc")));
        });
    }

    @Override
    public List<ShopDiscount> getShopDiscounts(ElementsRarity rarity) {
        // Keyed by material rather than by an item predicate, with the same list for every rarity.
        return List.of(new ShopDiscount(Material.QUARTZ, 0.2F));
    }
}
