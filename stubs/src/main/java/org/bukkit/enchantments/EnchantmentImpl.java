// Stand-in for the server's enchantments behind the org.bukkit.enchantments.Enchantment constants.
package org.bukkit.enchantments;

import org.bukkit.NamespacedKey;

record EnchantmentImpl(NamespacedKey getKey) implements Enchantment {
}
