// Stand-in for dev.evvivio.cloudprotections.region.area.BoxProtectionArea, from the maker's cloudprotections plug-in: only what Elements calls.
package dev.evvivio.cloudprotections.region.area;

import dev.evvivio.cloudcore.util.BlockBBox;
import org.bukkit.block.Block;

public class BoxProtectionArea implements IProtectionArea {
    private final BlockBBox box;

    public BoxProtectionArea(BlockBBox box) {
        this.box = box;
    }

    @Override
    public boolean contains(Block block) {
        return block.getWorld() == box.getWorld() && block.getX() >= box.getMinX() && block.getX() <= box.getMaxX()
                && block.getY() >= box.getMinY() && block.getY() <= box.getMaxY() && block.getZ() >= box.getMinZ() && block.getZ() <= box.getMaxZ();
    }
}
