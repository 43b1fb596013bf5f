// Stand-in for net.minecraft.world.level.levelgen.Heightmap, from the Minecraft server: only what Elements calls.
package net.minecraft.world.level.levelgen;

public class Heightmap {
    public enum Types {
        MOTION_BLOCKING_NO_LEAVES
    }
}
