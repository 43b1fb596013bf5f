// Stand-in for org.bukkit.persistence.PersistentDataType, from the Paper API: only what Elements calls.
package org.bukkit.persistence;

import java.util.function.Function;

public interface PersistentDataType<P, C> {
    PersistentDataType<String, String> STRING = new SimpleDataType<>(String.class, String.class, Function.identity(), Function.identity());
    PersistentDataType<Integer, Integer> INTEGER = new SimpleDataType<>(Integer.class, Integer.class, Function.identity(), Function.identity());
    PersistentDataType<Long, Long> LONG = new SimpleDataType<>(Long.class, Long.class, Function.identity(), Function.identity());
    PersistentDataType<Float, Float> FLOAT = new SimpleDataType<>(Float.class, Float.class, Function.identity(), Function.identity());
    // Stored as a byte: 1 for true, 0 for false; any non-zero byte reads as true.
    PersistentDataType<Byte, Boolean> BOOLEAN = new SimpleDataType<>(Byte.class, Boolean.class, b -> (byte) (b ? 1 : 0), b -> b != 0);
    PersistentDataType<PersistentDataContainer, PersistentDataContainer> TAG_CONTAINER =
            new SimpleDataType<>(PersistentDataContainer.class, PersistentDataContainer.class, Function.identity(), Function.identity());

    Class<P> getPrimitiveType();

    Class<C> getComplexType();

    P toPrimitive(C complex, PersistentDataAdapterContext context);

    C fromPrimitive(P primitive, PersistentDataAdapterContext context);
}
