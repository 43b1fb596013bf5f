/*
 * Lets an item list its attribute bonuses for a given rarity, and writes them into lore.
 */
package dev.evvivio.elements.items.modifiers;

import dev.evvivio.elements.util.ElementsRarity;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.TextDecoration;

public interface IAttributesHolder {

    List<AttributeItemModifier> getAttributeModifiers(ElementsRarity rarity);

    default void injectAttributeModLore(List<Component> lore, ElementsRarity rarity) {
        var modifiers = getAttributeModifiers(rarity);
        // An empty list adds nothing, not even the spacer. Otherwise one blank line is added
        // first, then one non-italic line per modifier, in list order.
        if (modifiers.isEmpty()) {
            return;
        }

        lore.add(Component.space());
        for (var modifier : modifiers) {
            lore.add(modifier.getInfo()
                    .decoration(TextDecoration.ITALIC, false));
        }
    }
}
