/*
 * Defines an uncommon item that shows as a bamboo block with one translated lore line; the base
 * class gets the id and rarity, and buildItem fills in the stack through createItem's meta
 * callback.
 */
package dev.evvivio.elements.items.builtin.uncommon;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class SmokedBambooSprouts extends AbstractItem {

    public SmokedBambooSprouts(ElementsManager manager) {
        super(manager, "smoked_bamboo_sprouts", ElementsRarity.UNCOMMON);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return createItem(Material.BAMBOO_BLOCK, meta -> {
            // The lore is set to a one-line list, so any lore the meta held before this call is
            // replaced.
            meta.lore(List.of(Component.translatable("elements.item.smoked_bamboo_sprouts.desc")));
        });
    }
}
