/*
 * Defines a legendary unique redstone item whose gameplay effect here is a shop discount through
 * IShopDiscount. buildItem gives the stack a hidden Respiration enchant and a translated
 * description. getShopDiscounts ignores the rarity argument and returns one entry, a 0.2 discount
 * on redstone blocks, for whatever reads IShopDiscount.
 */
package dev.evvivio.elements.items.builtin.legendary;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.AbstractUniqueItem;
import dev.evvivio.elements.items.modifiers.IShopDiscount;
import dev.evvivio.elements.items.modifiers.ShopDiscount;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;

public class JosSubstance extends AbstractUniqueItem implements IShopDiscount {

    public JosSubstance(ElementsManager manager) {
        super(manager, "jos_substance", ElementsRarity.LEGENDARY);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return createItem(Material.REDSTONE, meta -> {
            // The level restriction is bypassed with true, and HIDE_ENCHANTS on the next line
            // keeps the enchant off the tooltip while the stack still glints.
            meta.addEnchant(Enchantment.RESPIRATION, 3, true);
            meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
            meta.lore(List.of(Component.translatable("elements.item.jos_substance.desc")));
        });
    }

    @Override
    public List<ShopDiscount> getShopDiscounts(ElementsRarity rarity) {
        // The list is immutable and holds a single ShopDiscount, so every rarity yields the same
        // discount.
        return List.of(new ShopDiscount(Material.REDSTONE_BLOCK, 0.2f));
    }
}
