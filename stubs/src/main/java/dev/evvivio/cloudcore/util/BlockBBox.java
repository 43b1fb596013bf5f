// Stand-in for dev.evvivio.cloudcore.util.BlockBBox, from the maker's cloudcore plug-in: only what Elements calls.
package dev.evvivio.cloudcore.util;

import org.bukkit.World;

// A box of block coordinates in a world; the corners may be given in any order.
public class BlockBBox {
    private final World world;
    private final int minX, minY, minZ, maxX, maxY, maxZ;

    public BlockBBox(World world, int x1, int y1, int z1, int x2, int y2, int z2) {
        this.world = world;
        this.minX = Math.min(x1, x2);
        this.minY = Math.min(y1, y2);
        this.minZ = Math.min(z1, z2);
        this.maxX = Math.max(x1, x2);
        this.maxY = Math.max(y1, y2);
        this.maxZ = Math.max(z1, z2);
    }

    public World getWorld() { return world; }
    public int getMinX() { return minX; }
    public int getMinY() { return minY; }
    public int getMinZ() { return minZ; }
    public int getMaxX() { return maxX; }
    public int getMaxY() { return maxY; }
    public int getMaxZ() { return maxZ; }
    public double getCenterX() { return (minX + maxX) / 2.0; }
    public double getCenterY() { return (minY + maxY) / 2.0; }
    public double getCenterZ() { return (minZ + maxZ) / 2.0; }
}
