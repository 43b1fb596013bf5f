// Stand-in for CraftBukkit's unsafe values: the protocol version, and biomes set per block (from the datapack's).
package org.bukkit.craftbukkit;

import java.util.HashMap;
import java.util.Map;
import org.bukkit.NamespacedKey;
import org.bukkit.UnsafeValues;
import org.bukkit.World;

public final class CraftUnsafeValues implements UnsafeValues {
    private record BlockAt(World world, int x, int y, int z) {}

    private final CraftServer server;
    private final Map<BlockAt, NamespacedKey> biomes = new HashMap<>();

    CraftUnsafeValues(CraftServer server) {
        this.server = server;
    }

    @Override
    public int getProtocolVersion() {
        return CraftServer.PROTOCOL_VERSION;
    }

    @Override
    public void setBiomeKey(World world, int x, int y, int z, NamespacedKey biomeKey) {
        if (!server.datapack().biomes.contains(biomeKey)) throw new IllegalStateException("No biome " + biomeKey);
        biomes.put(new BlockAt(world, x, y, z), biomeKey);
    }

    // The biome set at the block, or null when none was.
    public NamespacedKey getBiomeKey(World world, int x, int y, int z) {
        // Every block in a vanilla world has a biome, kept per 4×4×4 cell; here only blocks set
        // one by one have one.
        return biomes.get(new BlockAt(world, x, y, z));
    }
}
