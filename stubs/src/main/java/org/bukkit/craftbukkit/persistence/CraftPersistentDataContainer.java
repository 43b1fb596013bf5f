// Stand-in for org.bukkit.craftbukkit.persistence.CraftPersistentDataContainer, from CraftBukkit (the Paper server's implementation classes): only what Elements calls.
package org.bukkit.craftbukkit.persistence;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import org.bukkit.NamespacedKey;
import org.bukkit.persistence.PersistentDataAdapterContext;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

/** The values as NBT tags, keyed by the "namespace:key" string of their NamespacedKey. */
public class CraftPersistentDataContainer implements PersistentDataContainer {
    private final Map<String, Tag> tags = new HashMap<>();
    private final CraftPersistentDataTypeRegistry registry;
    private final PersistentDataAdapterContext context;

    public CraftPersistentDataContainer(CraftPersistentDataTypeRegistry registry) {
        this.registry = registry;
        this.context = () -> new CraftPersistentDataContainer(registry);
    }

    @Override
    public <P, C> void set(NamespacedKey key, PersistentDataType<P, C> type, C value) {
        // Only the value is checked here, and a null key or type fails later with a
        // NullPointerException; Paper's container rejects a null key, type or value with an
        // IllegalArgumentException before storing anything.
        Objects.requireNonNull(value, "value");
        tags.put(key.toString(), registry.wrap(type.getPrimitiveType(), type.toPrimitive(value, context)));
    }

    @Override
    public <P, C> boolean has(NamespacedKey key, PersistentDataType<P, C> type) {
        Tag tag = tags.get(key.toString());
        return tag != null && registry.isInstanceOf(type.getPrimitiveType(), tag);
    }

    @Override
    public boolean has(NamespacedKey key) { return tags.containsKey(key.toString()); }

    @Override
    public <P, C> C get(NamespacedKey key, PersistentDataType<P, C> type) {
        Tag tag = tags.get(key.toString());
        return tag == null ? null : type.fromPrimitive(registry.extract(type.getPrimitiveType(), tag), context);
    }

    // Raw entries whose name is not a valid key are left out.
    @Override
    public Set<NamespacedKey> getKeys() {
        return tags.keySet().stream().map(NamespacedKey::fromString).filter(Objects::nonNull).collect(Collectors.toSet());
    }

    @Override
    public void remove(NamespacedKey key) { tags.remove(key.toString()); }

    @Override
    public boolean isEmpty() { return tags.isEmpty(); }

    @Override
    public void copyTo(PersistentDataContainer other, boolean replace) {
        Map<String, Tag> target = ((CraftPersistentDataContainer) other).tags;
        tags.forEach((key, tag) -> {
            if (replace || !target.containsKey(key)) target.put(key, tag.copy());
        });
    }

    @Override
    public PersistentDataAdapterContext getAdapterContext() { return context; }

    // The container as an uncompressed NBT compound.
    @Override
    public byte[] serializeToBytes() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        NbtIo.write(toTagCompound(), new DataOutputStream(bytes));
        return bytes.toByteArray();
    }

    // The live map of entries.
    public Map<String, Tag> getRaw() { return tags; }

    public void put(String key, Tag tag) { tags.put(key, tag); }

    public void putAll(CompoundTag compound) {
        for (String key : compound.getAllKeys()) tags.put(key, compound.get(key).copy());
    }

    public CompoundTag toTagCompound() {
        CompoundTag compound = new CompoundTag();
        tags.forEach((key, tag) -> compound.put(key, tag.copy()));
        return compound;
    }

    @Override
    public boolean equals(Object o) { return o instanceof CraftPersistentDataContainer c && c.tags.equals(tags); }

    @Override
    public int hashCode() { return tags.hashCode(); }
}
