// Stand-in for org.bukkit.inventory.meta.trim.TrimMaterial, from the Paper API: only what Elements calls.
package org.bukkit.inventory.meta.trim;

import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;

public interface TrimMaterial extends Keyed {
    TrimMaterial DIAMOND = new TrimImpl(NamespacedKey.minecraft("diamond"));
}
