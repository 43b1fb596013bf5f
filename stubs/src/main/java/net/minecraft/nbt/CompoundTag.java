// Stand-in for net.minecraft.nbt.CompoundTag, from the Minecraft server: only what Elements calls.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

// Named tags. Typed getters give the type's empty value when the key is missing or of another type.
public class CompoundTag implements Tag {
    /**
     * Keys keep their insertion order here, through copy and writing too; the game's compound
     * holds them in a hash map, in no set order.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    @Override
    public byte getId() { return TAG_COMPOUND; }

    public Set<String> getAllKeys() { return this.tags.keySet(); }

    public int size() { return this.tags.size(); }

    public boolean isEmpty() { return this.tags.isEmpty(); }

    public Tag put(String key, Tag tag) { return this.tags.put(key, tag); }

    public Tag get(String key) { return this.tags.get(key); }

    public void remove(String key) { this.tags.remove(key); }

    public boolean contains(String key) { return this.tags.containsKey(key); }

    // TAG_ANY_NUMERIC matches any of the number types.
    public boolean contains(String key, int type) {
        Tag tag = this.tags.get(key);
        return tag != null && (tag.getId() == type || type == TAG_ANY_NUMERIC && tag instanceof NumericTag);
    }

    public short getShort(String key) { return this.tags.get(key) instanceof NumericTag tag ? tag.getAsNumber().shortValue() : 0; }

    public int getInt(String key) { return this.tags.get(key) instanceof NumericTag tag ? tag.getAsNumber().intValue() : 0; }

    public String getString(String key) { return this.tags.get(key) instanceof StringTag tag ? tag.value() : ""; }

    public byte[] getByteArray(String key) { return this.tags.get(key) instanceof ByteArrayTag tag ? tag.value() : new byte[0]; }

    public int[] getIntArray(String key) { return this.tags.get(key) instanceof IntArrayTag tag ? tag.value() : new int[0]; }

    public CompoundTag getCompound(String key) { return this.tags.get(key) instanceof CompoundTag tag ? tag : new CompoundTag(); }

    // A list of another element type reads as empty; an empty list fits any type.
    public ListTag getList(String key, int type) {
        return this.tags.get(key) instanceof ListTag tag && (tag.isEmpty() || tag.getElementType() == type) ? tag : new ListTag();
    }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        this.tags.forEach((key, tag) -> copy.put(key, tag.copy()));
        return copy;
    }

    @Override
    public boolean equals(Object other) { return other instanceof CompoundTag tag && this.tags.equals(tag.tags); }

    @Override
    public int hashCode() { return this.tags.hashCode(); }

    /**
     * Prints key=value pairs, where the game prints SNBT with a colon after each key.
     */
    @Override
    public String toString() { return this.tags.toString(); }
}
