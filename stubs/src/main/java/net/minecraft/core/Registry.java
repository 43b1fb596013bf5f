// Stand-in for net.minecraft.core.Registry, from the Minecraft server: only what Elements calls.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

// Entries by id. An id not registered yet is made by the factory on first lookup (null: no such entry),
// so built-in entries exist for every id the game knows; tags are bound by whoever loads them.
public final class Registry<T> {
    private final Function<ResourceLocation, ? extends T> factory;
    private final Map<ResourceLocation, T> byId = new HashMap<>();
    private final Map<T, ResourceLocation> ids = new IdentityHashMap<>();
    private final Map<TagKey<T>, HolderSet<T>> tags = new HashMap<>();

    public Registry(Function<ResourceLocation, ? extends T> factory) {
        this.factory = factory;
    }

    public synchronized T get(ResourceLocation id) {
        T value = this.byId.get(id);
        // Looking up an unknown id adds an entry from the factory here; the game's registries
        // never add entries on lookup.
        return value != null ? value : this.register(id, this.factory.apply(id));
    }

    public synchronized T register(ResourceLocation id, T value) {
        if (value != null) {
            this.byId.put(id, value);
            this.ids.put(value, id);
        }
        return value;
    }

    public synchronized ResourceLocation getKey(T value) {
        return this.ids.get(value);
    }

    public synchronized Optional<HolderSet<T>> getTag(TagKey<T> tag) {
        return Optional.ofNullable(this.tags.get(tag));
    }

    public synchronized void bindTag(TagKey<T> tag, Collection<T> values) {
        Set<T> members = Set.copyOf(values);
        this.tags.put(tag, members::contains);
    }

    // Entries by their id string, e.g. "minecraft:stone".
    public Codec<T> byNameCodec() {
        return Codec.STRING.comapFlatMap(name -> {
            ResourceLocation id = ResourceLocation.tryParse(name);
            T value = id == null ? null : this.get(id);
            return value != null ? DataResult.success(value) : DataResult.error(() -> "Unknown registry key: " + name);
        }, value -> this.getKey(value).toString());
    }
}
