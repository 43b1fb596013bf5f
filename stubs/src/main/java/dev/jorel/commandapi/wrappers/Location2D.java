// Stand-in for dev.jorel.commandapi.wrappers.Location2D, from CommandAPI: only what Elements calls.
package dev.jorel.commandapi.wrappers;

import org.bukkit.Location;
import org.bukkit.World;

// A location without height (y is 0).
public class Location2D extends Location {
    public Location2D(World world, double x, double z) {
        super(world, x, 0, z);
    }
}
