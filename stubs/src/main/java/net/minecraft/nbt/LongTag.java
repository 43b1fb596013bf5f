// Stand-in for net.minecraft.nbt.LongTag, from the Minecraft server: only what Elements calls.
package net.minecraft.nbt;

public record LongTag(long value) implements NumericTag {
    public static LongTag valueOf(long value) { return new LongTag(value); }

    public long getAsLong() { return this.value; }

    @Override
    public byte getId() { return TAG_LONG; }

    @Override
    public Number getAsNumber() { return this.value; }

    @Override
    public String toString() { return this.value + "L"; }
}
