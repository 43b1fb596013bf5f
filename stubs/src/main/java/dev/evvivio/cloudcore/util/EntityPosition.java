// Stand-in for dev.evvivio.cloudcore.util.EntityPosition, from the maker's cloudcore plug-in: only what Elements calls.
package dev.evvivio.cloudcore.util;

import io.papermc.paper.math.BlockPosition;
import io.papermc.paper.math.Position;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;
import org.spongepowered.configurate.objectmapping.ConfigSerializable;

// A position with a facing, without a world; a record so Configurate maps it to x, y, z, yaw, pitch.
@ConfigSerializable
public record EntityPosition(double x, double y, double z, float yaw, float pitch) {
    public static EntityPosition entity(double x, double y, double z) {
        return new EntityPosition(x, y, z, 0f, 0f);
    }

    public static EntityPosition entity(double x, double y, double z, float yaw, float pitch) {
        return new EntityPosition(x, y, z, yaw, pitch);
    }

    public static EntityPosition entity(Location location) {
        return new EntityPosition(location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch());
    }

    public int blockX() { return (int) Math.floor(x); }
    public int blockY() { return (int) Math.floor(y); }
    public int blockZ() { return (int) Math.floor(z); }

    public BlockPosition toBlock() {
        return Position.block(blockX(), blockY(), blockZ());
    }

    public Location toLocation(World world) {
        return new Location(world, x, y, z, yaw, pitch);
    }

    public Vector toVector() {
        return new Vector(x, y, z);
    }

    // Turned by the given angles, e.g. rotate(180, 0) faces the other way.
    public EntityPosition rotate(float yaw, float pitch) {
        return new EntityPosition(x, y, z, this.yaw + yaw, this.pitch + pitch);
    }
}
