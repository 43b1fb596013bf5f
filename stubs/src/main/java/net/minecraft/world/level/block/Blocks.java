// Stand-in for net.minecraft.world.level.block.Blocks, from the Minecraft server: only what Elements calls.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Blocks {
    public static final Block AIR = get("air");
    public static final Block WATER = get("water");
    public static final Block SANDSTONE = get("sandstone");
    public static final Block SUSPICIOUS_SAND = get("suspicious_sand");
    public static final Block NETHER_PORTAL = get("nether_portal");
    public static final Block END_PORTAL = get("end_portal");
    public static final Block CRYING_OBSIDIAN = get("crying_obsidian");
    public static final Block LIGHT = get("light");
    public static final Block NETHER_WART_BLOCK = get("nether_wart_block");

    private Blocks() {
    }

    /**
     * Looks blocks up in BuiltInRegistries.BLOCK; the server's Blocks creates and registers them
     * instead.
     */
    private static Block get(String id) {
        return BuiltInRegistries.BLOCK.get(ResourceLocation.withDefaultNamespace(id));
    }
}
