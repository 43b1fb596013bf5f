/*
 * Lets an item state an equipment score bonus per rarity, and adds it to lore as a single line.
 */
package dev.evvivio.elements.items.modifiers;

import dev.evvivio.elements.util.ElementsRarity;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

public interface IEqScoreBoost {

    int getEqScoreBoost(ElementsRarity rarity);

    default void injectEqScoreLore(List<Component> lore, ElementsRarity rarity) {
        // Unlike the list-based holders, this always adds a line, with no spacer, even when the
        // value is zero. For example, 4 shows "+4" in green and 0 shows "0" in red.
        var eqScore = getEqScoreBoost(rarity);

        var eqScoreStr = (eqScore > 0) ? "+" + eqScore : Integer.toString(eqScore);
        lore.add(Component.translatable("elements.modifier.eq-score",
                        Component.text(eqScoreStr, (eqScore > 0) ? NamedTextColor.GREEN : NamedTextColor.RED))
                .decoration(TextDecoration.ITALIC, false));
    }
}
