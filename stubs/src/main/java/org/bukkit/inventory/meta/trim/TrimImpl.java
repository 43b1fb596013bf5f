// Stand-in for the server's trim materials and patterns behind the TrimMaterial and TrimPattern constants.
package org.bukkit.inventory.meta.trim;

import org.bukkit.NamespacedKey;

record TrimImpl(NamespacedKey getKey) implements TrimMaterial, TrimPattern {
}
