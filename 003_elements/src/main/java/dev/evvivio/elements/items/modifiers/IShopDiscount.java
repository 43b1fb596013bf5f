/*
 * Lets an item list the shop discounts it grants for a rarity, and writes them into lore.
 */
package dev.evvivio.elements.items.modifiers;

import dev.evvivio.elements.util.ElementsRarity;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.TextDecoration;

public interface IShopDiscount {

    List<ShopDiscount> getShopDiscounts(ElementsRarity rarity);

    default void injectShopDiscountLore(List<Component> lore, ElementsRarity rarity) {
        var discounts = getShopDiscounts(rarity);
        // An empty list leaves the lore untouched. Otherwise a blank spacer is added, then each
        // discount's line in order with italics turned off.
        if (discounts.isEmpty()) {
            return;
        }

        lore.add(Component.space());
        for (var modifier : discounts) {
            lore.add(modifier.getInfo()
                    .decoration(TextDecoration.ITALIC, false));
        }
    }
}
