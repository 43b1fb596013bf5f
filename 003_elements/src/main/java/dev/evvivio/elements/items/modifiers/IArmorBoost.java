/*
 * Lets an item add armor, shown in lore and applied to the item's meta by the implementing class.
 * The lore line uses getArmorBoost, so an override changes both.
 */
package dev.evvivio.elements.items.modifiers;

import dev.evvivio.elements.util.ElementsRarity;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.inventory.meta.ItemMeta;

public interface IArmorBoost {

    /**
     * Returns 2 by default, whatever the rarity.
     */
    default int getArmorBoost(ElementsRarity rarity) {
        return 2;
    }

    default void injectArmorLore(List<Component> lore, ElementsRarity rarity) {
        var armor = getArmorBoost(rarity);

        // For example, 2 shows "+2" in green. Zero or negative values show unprefixed in red.
        var armorStr = (armor > 0) ? "+" + armor : Integer.toString(armor);
        lore.add(Component.translatable("elements.modifier.armor",
                        Component.text(armorStr, (armor > 0) ? NamedTextColor.GREEN : NamedTextColor.RED))
                .decoration(TextDecoration.ITALIC, false));
    }

    void injectArmorAttribute(ItemMeta meta, ElementsRarity rarity);
}
