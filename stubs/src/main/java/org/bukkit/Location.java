// Stand-in for org.bukkit.Location, from the Paper API: only what Elements calls.
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.util.NumberConversions;
import org.bukkit.util.Vector;

// Mutators change this location and return it; clone() first to keep the original.
public class Location implements java.lang.Cloneable {
    private World world;
    private double x, y, z;
    private float yaw, pitch;

    public Location(World world, double x, double y, double z) {
        this(world, x, y, z, 0, 0);
    }

    public Location(World world, double x, double y, double z, float yaw, float pitch) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public World getWorld() {
        return this.world;
    }

    public Block getBlock() {
        return this.world.getBlockAt(this.blockX(), this.blockY(), this.blockZ());
    }

    public double getX() {
        return this.x;
    }

    public double getY() {
        return this.y;
    }

    public double getZ() {
        return this.z;
    }

    public double x() {
        return this.x;
    }

    public double y() {
        return this.y;
    }

    public double z() {
        return this.z;
    }

    public int blockX() {
        return NumberConversions.floor(this.x);
    }

    public int blockY() {
        return NumberConversions.floor(this.y);
    }

    public int blockZ() {
        return NumberConversions.floor(this.z);
    }

    public int getBlockX() {
        return this.blockX();
    }

    public int getBlockZ() {
        return this.blockZ();
    }

    public float getYaw() {
        return this.yaw;
    }

    public void setYaw(float yaw) {
        this.yaw = yaw;
    }

    public float getPitch() {
        return this.pitch;
    }

    public void setPitch(float pitch) {
        this.pitch = pitch;
    }

    // The unit vector the yaw and pitch look along (yaw 0 faces +Z, pitch 90 faces down).
    public Vector getDirection() {
        double yawRad = Math.toRadians(this.yaw), pitchRad = Math.toRadians(this.pitch);
        double xz = Math.cos(pitchRad);
        return new Vector(-xz * Math.sin(yawRad), -Math.sin(pitchRad), xz * Math.cos(yawRad));
    }

    // The inverse of getDirection; a straight up or down vector keeps the yaw.
    public Location setDirection(Vector vector) {
        double vx = vector.getX(), vz = vector.getZ();
        if (vx == 0 && vz == 0) {
            this.pitch = vector.getY() > 0 ? -90 : 90;
            return this;
        }
        this.yaw = (float) Math.toDegrees((Math.atan2(-vx, vz) + 2 * Math.PI) % (2 * Math.PI));
        this.pitch = (float) Math.toDegrees(Math.atan(-vector.getY() / Math.sqrt(vx * vx + vz * vz)));
        return this;
    }

    public Location add(double x, double y, double z) {
        this.x += x;
        this.y += y;
        this.z += z;
        return this;
    }

    public Location add(Vector vec) {
        return this.add(vec.getX(), vec.getY(), vec.getZ());
    }

    public Location subtract(double x, double y, double z) {
        return this.add(-x, -y, -z);
    }

    public Location subtract(Vector vec) {
        return this.add(-vec.getX(), -vec.getY(), -vec.getZ());
    }

    /**
     * Worlds are not compared here, while the Bukkit Location throws IllegalArgumentException when
     * the other location is null or in another world.
     */
    public double distanceSquared(Location o) {
        return NumberConversions.square(this.x - o.x) + NumberConversions.square(this.y - o.y)
                + NumberConversions.square(this.z - o.z);
    }

    public Vector toVector() {
        return new Vector(this.x, this.y, this.z);
    }

    // The centre of the block this location is in, keeping world, yaw and pitch.
    public Location toCenterLocation() {
        return new Location(this.world, this.blockX() + 0.5, this.blockY() + 0.5, this.blockZ() + 0.5, this.yaw, this.pitch);
    }

    @Override
    public Location clone() {
        try {
            return (Location) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
