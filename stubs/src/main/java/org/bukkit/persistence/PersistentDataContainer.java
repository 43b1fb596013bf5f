// Stand-in for org.bukkit.persistence.PersistentDataContainer, from the Paper API: only what Elements calls.
package org.bukkit.persistence;

import java.io.IOException;
import java.util.Set;
import org.bukkit.NamespacedKey;

public interface PersistentDataContainer {
    <P, C> void set(NamespacedKey key, PersistentDataType<P, C> type, C value);

    // True when a value is stored under the key and its stored form is the type's primitive type.
    <P, C> boolean has(NamespacedKey key, PersistentDataType<P, C> type);

    boolean has(NamespacedKey key);

    // Null when absent; IllegalArgumentException when the stored value has another primitive type.
    <P, C> C get(NamespacedKey key, PersistentDataType<P, C> type);

    default <P, C> C getOrDefault(NamespacedKey key, PersistentDataType<P, C> type, C defaultValue) {
        C value = get(key, type);
        return value != null ? value : defaultValue;
    }

    Set<NamespacedKey> getKeys();

    void remove(NamespacedKey key);

    boolean isEmpty();

    void copyTo(PersistentDataContainer other, boolean replace);

    PersistentDataAdapterContext getAdapterContext();

    byte[] serializeToBytes() throws IOException;
}
