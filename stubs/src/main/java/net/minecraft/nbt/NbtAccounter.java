// Stand-in for net.minecraft.nbt.NbtAccounter, from the Minecraft server: only what Elements calls.
package net.minecraft.nbt;

// Counts the bytes a read allocates and stops it past the quota.
public class NbtAccounter {
    private final long quota;
    private long usage;

    private NbtAccounter(long quota) {
        this.quota = quota;
    }

    public static NbtAccounter unlimitedHeap() {
        return new NbtAccounter(Long.MAX_VALUE);
    }

    public void accountBytes(long bytes) {
        this.usage += bytes;
        if (this.usage > this.quota) {
            // Throws IllegalStateException here, where the game throws its own
            // NbtAccounterException.
            throw new IllegalStateException("Tried to read NBT tag that was too big; tried to allocate: " + this.usage + " bytes where max allowed: " + this.quota);
        }
    }
}
