/*
 * Declares a legendary item with no behaviour of its own: a plain recovery compass registered
 * under its id, built without lore, glint or other metadata.
 */
package dev.evvivio.elements.items.builtin.legendary;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.util.ElementsRarity;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class DataStorage extends AbstractItem {

    public DataStorage(ElementsManager manager) {
        super(manager, "data_storage", ElementsRarity.LEGENDARY);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return this.createItem(Material.RECOVERY_COMPASS);
    }
}
