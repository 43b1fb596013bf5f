// Stand-in for net.minecraft.nbt.ByteTag, from the Minecraft server: only what Elements calls.
package net.minecraft.nbt;

public record ByteTag(byte value) implements NumericTag {
    public static ByteTag valueOf(byte value) { return new ByteTag(value); }

    public byte getAsByte() { return this.value; }

    @Override
    public byte getId() { return TAG_BYTE; }

    @Override
    public Number getAsNumber() { return this.value; }

    @Override
    public String toString() { return this.value + "b"; }
}
