/*
 * Lets an item give a lootbox discount per rarity, shown in lore as a signed percentage.
 */
package dev.evvivio.elements.items.modifiers;

import dev.evvivio.elements.util.ElementsRarity;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.util.NumberConversions;
import org.bukkit.util.Vector;

public interface ILootboxDiscount {

    float getLootboxDiscount(ElementsRarity rarity);

    default void injectLootboxDiscountLore(List<Component> lore, ElementsRarity rarity) {
        var discount = getLootboxDiscount(rarity);
        // Values within Vector's epsilon of zero count as no discount and add no lore.
        if (Math.abs(discount) < Vector.getEpsilon()) {
            return;
        }

        // The discount is a fraction shown as a percentage. For example, 0.15 becomes "+15%" in
        // green and -0.1 becomes "-10%" in red.
        var discountStr = NumberConversions.round(discount * 100) + "%";
        if (discount > 0) {
            discountStr = '+' + discountStr;
        }

        lore.add(Component.space());
        lore.add(Component.translatable("elements.modifier.lootbox-discount",
                        Component.text(discountStr, (discount > 0) ? NamedTextColor.GREEN : NamedTextColor.RED))
                .decoration(TextDecoration.ITALIC, false));
    }
}
