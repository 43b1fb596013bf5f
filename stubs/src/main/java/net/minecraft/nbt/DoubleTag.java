// Stand-in for net.minecraft.nbt.DoubleTag, from the Minecraft server: only what Elements calls.
package net.minecraft.nbt;

public record DoubleTag(double value) implements NumericTag {
    @Override
    public byte getId() { return TAG_DOUBLE; }

    @Override
    public Number getAsNumber() { return this.value; }

    @Override
    public String toString() { return this.value + "d"; }
}
