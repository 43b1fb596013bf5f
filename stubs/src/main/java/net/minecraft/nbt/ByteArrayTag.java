// Stand-in for net.minecraft.nbt.ByteArrayTag, from the Minecraft server: only what Elements calls.
package net.minecraft.nbt;

import java.util.Arrays;

public record ByteArrayTag(byte[] value) implements Tag {
    @Override
    public byte getId() { return TAG_BYTE_ARRAY; }

    @Override
    public Tag copy() { return new ByteArrayTag(this.value.clone()); }

    @Override
    public boolean equals(Object other) { return other instanceof ByteArrayTag tag && Arrays.equals(this.value, tag.value); }

    @Override
    public int hashCode() { return Arrays.hashCode(this.value); }

    /**
     * Prints a plain Java array, not the game's SNBT array form.
     */
    @Override
    public String toString() { return Arrays.toString(this.value); }
}
