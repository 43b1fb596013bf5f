// Stand-in for io.papermc.paper.math.FinePosition, from the Paper API: only what Elements calls.
package io.papermc.paper.math;

import org.bukkit.Location;
import org.bukkit.World;

public interface FinePosition extends io.papermc.paper.math.Position {
    double x();

    double y();

    double z();

    default Location toLocation(World world) {
        return new Location(world, this.x(), this.y(), this.z());
    }
}
