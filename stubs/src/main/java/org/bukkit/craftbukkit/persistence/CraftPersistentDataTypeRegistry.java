// Stand-in for org.bukkit.craftbukkit.persistence.CraftPersistentDataTypeRegistry, from CraftBukkit (the Paper server's implementation classes): only what Elements calls.
package org.bukkit.craftbukkit.persistence;

import java.util.Map;
import java.util.function.Function;
import net.minecraft.nbt.ByteTag;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.LongArrayTag;
import net.minecraft.nbt.LongTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import org.bukkit.persistence.PersistentDataContainer;

/** Converts the primitive types a PersistentDataType may use to and from their NBT tags. */
public class CraftPersistentDataTypeRegistry {
    private record Adapter<P, T extends Tag>(Class<T> tag, Function<P, T> wrap, Function<T, P> extract) {
    }

    /**
     * Only these seven primitive types have an NBT form in this stub. Paper's registry also maps
     * types such as Short, Double, byte[] and int[], which fail here in adapter() with an
     * IllegalArgumentException.
     */
    private final Map<Class<?>, Adapter<?, ?>> adapters = Map.of(
            String.class, new Adapter<>(StringTag.class, StringTag::valueOf, StringTag::getAsString),
            Byte.class, new Adapter<>(ByteTag.class, ByteTag::valueOf, ByteTag::getAsByte),
            Integer.class, new Adapter<>(IntTag.class, IntTag::valueOf, IntTag::getAsInt),
            Long.class, new Adapter<>(LongTag.class, LongTag::valueOf, LongTag::getAsLong),
            Float.class, new Adapter<>(FloatTag.class, FloatTag::valueOf, FloatTag::getAsFloat),
            long[].class, new Adapter<long[], LongArrayTag>(LongArrayTag.class, LongArrayTag::new, LongArrayTag::getAsLongArray),
            PersistentDataContainer.class, new Adapter<PersistentDataContainer, CompoundTag>(CompoundTag.class,
                    data -> ((CraftPersistentDataContainer) data).toTagCompound(), tag -> {
                        CraftPersistentDataContainer data = new CraftPersistentDataContainer(this);
                        data.putAll(tag);
                        return data;
                    }));

    @SuppressWarnings("unchecked")
    private <P> Adapter<P, Tag> adapter(Class<P> type) {
        Adapter<?, ?> adapter = adapters.get(type);
        if (adapter == null) throw new IllegalArgumentException("No NBT form for the primitive type " + type.getName());
        return (Adapter<P, Tag>) adapter;
    }

    public <P> Tag wrap(Class<P> type, P value) {
        return adapter(type).wrap().apply(value);
    }

    public boolean isInstanceOf(Class<?> type, Tag tag) {
        return adapter(type).tag().isInstance(tag);
    }

    // IllegalArgumentException when the tag is not the type's NBT form.
    public <P> P extract(Class<P> type, Tag tag) {
        if (!isInstanceOf(type, tag)) throw new IllegalArgumentException("The stored value " + tag + " is not a " + type.getSimpleName());
        return adapter(type).extract().apply(tag);
    }
}
