// Stand-in for org.bukkit.persistence.PersistentDataAdapterContext, from the Paper API: only what Elements calls.
package org.bukkit.persistence;

public interface PersistentDataAdapterContext {
    PersistentDataContainer newPersistentDataContainer();
}
