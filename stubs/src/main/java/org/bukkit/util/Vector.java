// Stand-in for org.bukkit.util.Vector, from the Paper API: only what Elements calls.
package org.bukkit.util;

import org.bukkit.Location;
import org.bukkit.World;

/**
 * No equals or hashCode here, so vectors compare by identity, unlike Bukkit, which compares
 * coordinates within getEpsilon.
 */
public class Vector implements java.lang.Cloneable {
    private double x, y, z;

    public Vector() {
    }

    public Vector(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static double getEpsilon() {
        return 0.000001;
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

    public Vector setX(double x) {
        this.x = x;
        return this;
    }

    public Vector setY(double y) {
        this.y = y;
        return this;
    }

    public Vector setZ(double z) {
        this.z = z;
        return this;
    }

    public Vector subtract(Vector vec) {
        this.x -= vec.x;
        this.y -= vec.y;
        this.z -= vec.z;
        return this;
    }

    public Vector multiply(double m) {
        this.x *= m;
        this.y *= m;
        this.z *= m;
        return this;
    }

    public Vector normalize() {
        return this.multiply(1 / Math.sqrt(this.x * this.x + this.y * this.y + this.z * this.z));
    }

    public double distanceSquared(Vector o) {
        return (this.x - o.x) * (this.x - o.x) + (this.y - o.y) * (this.y - o.y) + (this.z - o.z) * (this.z - o.z);
    }

    public Location toLocation(World world) {
        return new Location(world, this.x, this.y, this.z);
    }

    @Override
    public Vector clone() {
        try {
            return (Vector) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
