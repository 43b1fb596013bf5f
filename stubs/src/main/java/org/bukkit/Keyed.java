// Stand-in for org.bukkit.Keyed, from the Paper API: only what Elements calls.
package org.bukkit;

import net.kyori.adventure.key.Key;

public interface Keyed extends net.kyori.adventure.key.Keyed {
    NamespacedKey getKey();

    @Override
    default Key key() { return getKey(); }
}
