// Stand-in for io.papermc.paper.math.BlockPosition, from the Paper API: only what Elements calls.
package io.papermc.paper.math;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.BlockFace;

public interface BlockPosition extends io.papermc.paper.math.Position {
    int blockX();

    int blockY();

    int blockZ();

    default BlockPosition offset(BlockFace face) {
        return Position.block(this.blockX() + face.getModX(), this.blockY() + face.getModY(), this.blockZ() + face.getModZ());
    }

    default FinePosition offset(double x, double y, double z) {
        return new FinePositionImpl(this.blockX() + x, this.blockY() + y, this.blockZ() + z);
    }

    default FinePosition toCenter() {
        return this.offset(0.5, 0.5, 0.5);
    }

    default Location toLocation(World world) {
        return new Location(world, this.blockX(), this.blockY(), this.blockZ());
    }
}
