// Stand-in for org.bukkit.inventory.meta.trim.TrimPattern, from the Paper API: only what Elements calls.
package org.bukkit.inventory.meta.trim;

import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;

public interface TrimPattern extends Keyed {
    TrimPattern SILENCE = new TrimImpl(NamespacedKey.minecraft("silence"));
}
