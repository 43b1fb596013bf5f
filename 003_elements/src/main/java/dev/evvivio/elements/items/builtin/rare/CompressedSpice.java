/*
 * Defines the rare compressed_spice item, built through createItem as a plain horn coral block
 * with no lore, extra meta or event handling of its own.
 */
package dev.evvivio.elements.items.builtin.rare;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.util.ElementsRarity;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class CompressedSpice extends AbstractItem {

    public CompressedSpice(ElementsManager manager) {
        super(manager, "compressed_spice", ElementsRarity.RARE);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return createItem(Material.HORN_CORAL_BLOCK);
    }
}
