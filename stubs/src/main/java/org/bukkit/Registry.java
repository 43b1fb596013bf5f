// Stand-in for org.bukkit.Registry, from the Paper API: only what Elements calls.
package org.bukkit;

public interface Registry<T> {
    T get(NamespacedKey key);
}
