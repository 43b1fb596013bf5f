// Stand-in for net.minecraft.nbt.FloatTag, from the Minecraft server: only what Elements calls.
package net.minecraft.nbt;

public record FloatTag(float value) implements NumericTag {
    public static FloatTag valueOf(float value) { return new FloatTag(value); }

    public float getAsFloat() { return this.value; }

    @Override
    public byte getId() { return TAG_FLOAT; }

    @Override
    public Number getAsNumber() { return this.value; }

    @Override
    public String toString() { return this.value + "f"; }
}
