/*
 * Lets an item list its experience modifiers for a rarity, and writes them into lore.
 */
package dev.evvivio.elements.items.modifiers;

import dev.evvivio.elements.util.ElementsRarity;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.TextDecoration;

public interface IExpModifierHolder {

    List<ExpDropModifier> getExpModifiers(ElementsRarity rarity);

    default void injectExpModLore(List<Component> lore, ElementsRarity rarity) {
        var modifiers = getExpModifiers(rarity);
        // An empty list leaves the lore untouched. Otherwise a blank spacer is added, then each
        // modifier's line in order with italics turned off.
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
