// Stand-in for net.minecraft.world.level.ChunkPos, from the Minecraft server: only what Elements calls.
package net.minecraft.world.level;

// Chunk coordinates packed into a long: x in the low 32 bits, z in the high 32 bits.
public class ChunkPos {
    private ChunkPos() {
    }

    public static long asLong(int x, int z) { return x & 0xFFFFFFFFL | (z & 0xFFFFFFFFL) << 32; }

    public static int getX(long key) { return (int) key; }

    public static int getZ(long key) { return (int) (key >>> 32); }
}
