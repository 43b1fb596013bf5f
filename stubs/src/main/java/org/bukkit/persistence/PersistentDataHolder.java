// Stand-in for org.bukkit.persistence.PersistentDataHolder, from the Paper API: only what Elements calls.
package org.bukkit.persistence;

public interface PersistentDataHolder {
    PersistentDataContainer getPersistentDataContainer();
}
