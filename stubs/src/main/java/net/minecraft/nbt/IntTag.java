// Stand-in for net.minecraft.nbt.IntTag, from the Minecraft server: only what Elements calls.
package net.minecraft.nbt;

public record IntTag(int value) implements NumericTag {
    public static IntTag valueOf(int value) { return new IntTag(value); }

    public int getAsInt() { return this.value; }

    @Override
    public byte getId() { return TAG_INT; }

    @Override
    public Number getAsNumber() { return this.value; }

    @Override
    public String toString() { return String.valueOf(this.value); }
}
