// Stand-in for org.bukkit.inventory.ItemFactory, from the Paper API: only what Elements calls.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public interface ItemFactory {
    ItemMeta getItemMeta(Material material);
}
