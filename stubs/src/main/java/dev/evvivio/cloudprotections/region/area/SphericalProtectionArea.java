// Stand-in for dev.evvivio.cloudprotections.region.area.SphericalProtectionArea, from the maker's cloudprotections plug-in: only what Elements calls.
package dev.evvivio.cloudprotections.region.area;

import org.bukkit.block.Block;

// The blocks within radius of the center block.
public class SphericalProtectionArea implements IProtectionArea {
    private final Block center;
    private final int radius;

    public SphericalProtectionArea(Block center, int radius) {
        this.center = center;
        this.radius = radius;
    }

    @Override
    public boolean contains(Block block) {
        return block.getWorld() == center.getWorld() && block.getLocation().distanceSquared(center.getLocation()) <= (double) radius * radius;
    }
}
