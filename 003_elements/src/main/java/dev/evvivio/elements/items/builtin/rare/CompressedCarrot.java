/*
 * Defines the rare compressed_carrot item, built through createItem as a plain golden carrot with
 * no lore, extra meta or event handling of its own.
 */
package dev.evvivio.elements.items.builtin.rare;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.util.ElementsRarity;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class CompressedCarrot extends AbstractItem {

    public CompressedCarrot(ElementsManager manager) {
        super(manager, "compressed_carrot", ElementsRarity.RARE);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return createItem(Material.GOLDEN_CARROT);
    }
}
