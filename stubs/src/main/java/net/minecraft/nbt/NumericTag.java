// Stand-in for net.minecraft.nbt.NumericTag, from the Minecraft server: only what Elements calls.
package net.minecraft.nbt;

public interface NumericTag extends Tag {
    Number getAsNumber();
}
