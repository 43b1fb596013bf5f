// Stand-in for CraftBukkit's CraftItemFactory: item metas by material.
package org.bukkit.craftbukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.inventory.meta.ItemMeta;

public class CraftItemFactory implements ItemFactory {
    // A fresh, empty meta of the material's kind; null for air.
    @Override
    public ItemMeta getItemMeta(Material material) { return CraftMetaItem.forMaterial(material); }
}
