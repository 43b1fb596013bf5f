/*
 * Lets a UUID be stored in a persistent data container as a long array. toPrimitive writes the
 * most significant bits at index 0 and the least at index 1, and fromPrimitive reads them back in
 * the same order, so a round trip gives an equal UUID.
 */
package dev.evvivio.elements.stats;

import java.util.UUID;

import org.bukkit.persistence.PersistentDataAdapterContext;
import org.bukkit.persistence.PersistentDataType;

/**
 * Stores a UUID as two longs: most significant bits, then least.
 */
public class UniqueIdPersistentDataType implements PersistentDataType<long[], UUID> {

    /**
     * The only instance, since the constructor is private; containers take it as the data type
     * argument.
     */
    public static final PersistentDataType<long[], UUID> UUID = new UniqueIdPersistentDataType();

    private UniqueIdPersistentDataType() {
    }

    @Override
    public Class<long[]> getPrimitiveType() {
        return long[].class;
    }

    @Override
    public Class<UUID> getComplexType() {
        return UUID.class;
    }

    @Override
    public long[] toPrimitive(UUID complex, PersistentDataAdapterContext context) {
        // Always two elements: index 0 holds the high bits and index 1 the low bits.
        return new long[]{complex.getMostSignificantBits(), complex.getLeastSignificantBits()};
    }

    @Override
    public UUID fromPrimitive(long[] primitive, PersistentDataAdapterContext context) {
        // Relies on the order toPrimitive writes; an array shorter than two throws
        // ArrayIndexOutOfBoundsException.
        return new UUID(primitive[0], primitive[1]);
    }
}
