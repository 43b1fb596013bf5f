// Stand-in for net.minecraft.world.item.component.CustomData, from the Minecraft server: only what Elements calls.
package net.minecraft.world.item.component;

import net.minecraft.nbt.CompoundTag;

// Free-form NBT on an item; the Bukkit persistent data lives in it under "PublicBukkitValues".
public final class CustomData {
    public static final CustomData EMPTY = new CustomData(new CompoundTag());
    private final CompoundTag tag;

    private CustomData(CompoundTag tag) {
        this.tag = tag;
    }

    public static CustomData of(CompoundTag tag) {
        return new CustomData(tag.copy());
    }

    // The held tag itself: callers must not change it.
    public CompoundTag getUnsafe() { return this.tag; }

    public CompoundTag copyTag() { return this.tag.copy(); }

    @Override
    public boolean equals(Object other) { return other instanceof CustomData data && this.tag.equals(data.tag); }

    @Override
    public int hashCode() { return this.tag.hashCode(); }
}
