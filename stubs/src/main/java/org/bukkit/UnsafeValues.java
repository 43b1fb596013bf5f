// Stand-in for org.bukkit.UnsafeValues, from the Paper API: only what Elements calls.
package org.bukkit;

public interface UnsafeValues {
    int getProtocolVersion();
    void setBiomeKey(World world, int x, int y, int z, NamespacedKey biomeKey);
}
