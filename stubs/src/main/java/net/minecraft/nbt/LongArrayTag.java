// Stand-in for net.minecraft.nbt.LongArrayTag, from the Minecraft server: only what Elements calls.
package net.minecraft.nbt;

import java.util.Arrays;

public record LongArrayTag(long[] value) implements Tag {
    public long[] getAsLongArray() { return this.value; }

    @Override
    public byte getId() { return TAG_LONG_ARRAY; }

    @Override
    public Tag copy() { return new LongArrayTag(this.value.clone()); }

    @Override
    public boolean equals(Object other) { return other instanceof LongArrayTag tag && Arrays.equals(this.value, tag.value); }

    @Override
    public int hashCode() { return Arrays.hashCode(this.value); }

    /**
     * Prints a plain Java array, not the game's SNBT array form.
     */
    @Override
    public String toString() { return Arrays.toString(this.value); }
}
