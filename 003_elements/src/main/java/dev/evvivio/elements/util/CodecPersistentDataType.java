/*
 * Connects a DataFixerUpper Codec to Bukkit persistent data. A value is encoded to an NBT tag, and
 * that tag is stored inside a fresh nested container under one fixed key; reading decodes that
 * same entry. Both directions cast to CraftPersistentDataContainer to reach raw tags, so they rely
 * on the CraftBukkit implementation.
 */
package dev.evvivio.elements.util;

import com.mojang.serialization.Codec;

import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;

import org.bukkit.craftbukkit.persistence.CraftPersistentDataContainer;
import org.bukkit.persistence.PersistentDataAdapterContext;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class CodecPersistentDataType<T> implements PersistentDataType<PersistentDataContainer, T> {

    private final Codec<T> codec;

    public CodecPersistentDataType(Codec<T> codec) {
        this.codec = codec;
    }

    @Override
    public Class<PersistentDataContainer> getPrimitiveType() {
        return PersistentDataContainer.class;
    }

    @Override
    public Class<T> getComplexType() {
        // No Class object for T is available, so any caller that asks for the complex type gets
        // UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    @Override
    public PersistentDataContainer toPrimitive(T complex, PersistentDataAdapterContext context) {
        // A failed encode throws here, before any container is created.
        Tag tag = this.codec.encodeStart(NbtOps.INSTANCE, complex).getOrThrow();
        PersistentDataContainer data = context.newPersistentDataContainer();
        ((CraftPersistentDataContainer) data).put("", tag);
        return data;
    }

    @Override
    public T fromPrimitive(PersistentDataContainer primitive, PersistentDataAdapterContext context) {
        Tag tag = ((CraftPersistentDataContainer) primitive).getRaw().get("");
        // decode returns the value paired with any leftover input; getFirst keeps only the value.
        return this.codec.decode(NbtOps.INSTANCE, tag).getOrThrow().getFirst();
    }
}
