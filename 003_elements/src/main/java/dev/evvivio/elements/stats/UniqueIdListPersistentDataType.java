/*
 * Stores a list of UUIDs as a flat long array for Bukkit persistent data, using two longs per
 * UUID: the most significant bits first, then the least significant. A list of three UUIDs becomes
 * six longs, and reading pairs them back in the same order.
 */
package dev.evvivio.elements.stats;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.persistence.PersistentDataAdapterContext;
import org.bukkit.persistence.PersistentDataType;

public class UniqueIdListPersistentDataType implements PersistentDataType<long[], List<UUID>> {

    public static final PersistentDataType<long[], List<UUID>> UUID_LIST = new UniqueIdListPersistentDataType();

    private UniqueIdListPersistentDataType() {
    }

    @Override
    public Class<long[]> getPrimitiveType() {
        return long[].class;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Class<List<UUID>> getComplexType() {
        // List<UUID>.class cannot be written, so the raw List class is cast through Object.
        return (Class<List<UUID>>) (Object) List.class;
    }

    @Override
    public long[] toPrimitive(List<UUID> complex, PersistentDataAdapterContext context) {
        long[] primitive = new long[complex.size() * 2];
        for (int i = 0; i < complex.size(); i++) {
            UUID entry = complex.get(i);
            primitive[i * 2] = entry.getMostSignificantBits();
            primitive[i * 2 + 1] = entry.getLeastSignificantBits();
        }
        return primitive;
    }

    @Override
    public List<UUID> fromPrimitive(long[] primitive, PersistentDataAdapterContext context) {
        List<UUID> complex = new ArrayList<>(primitive.length / 2);
        for (int i = 0; i < primitive.length; i++) {
            // Arguments are evaluated left to right, so this call reads elements i and i+1, and
            // the loop's own increment then moves to the next pair. An odd-length array throws
            // ArrayIndexOutOfBoundsException on its last element.
            complex.add(new UUID(primitive[i++], primitive[i]));
        }
        return complex;
    }
}
