// Stand-in for net.minecraft.nbt.ShortTag, from the Minecraft server: only what Elements calls.
package net.minecraft.nbt;

public record ShortTag(short value) implements NumericTag {
    @Override
    public byte getId() { return TAG_SHORT; }

    @Override
    public Number getAsNumber() { return this.value; }

    @Override
    public String toString() { return this.value + "s"; }
}
