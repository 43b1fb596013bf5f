// Stand-in for org.bukkit.inventory.meta.EnchantmentStorageMeta, from the Paper API: only what Elements calls.
package org.bukkit.inventory.meta;

import org.bukkit.enchantments.Enchantment;

public interface EnchantmentStorageMeta extends ItemMeta {
    boolean addStoredEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction);
}
