// Stand-in for org.bukkit.util.BoundingBox, from the Paper API: only what Elements calls.
package org.bukkit.util;

// An axis-aligned box; mutators change this box and return it.
public class BoundingBox implements java.lang.Cloneable {
    private double minX, minY, minZ, maxX, maxY, maxZ;

    public BoundingBox(double x1, double y1, double z1, double x2, double y2, double z2) {
        this.minX = Math.min(x1, x2);
        this.minY = Math.min(y1, y2);
        this.minZ = Math.min(z1, z2);
        this.maxX = Math.max(x1, x2);
        this.maxY = Math.max(y1, y2);
        this.maxZ = Math.max(z1, z2);
    }

    public double getMinX() {
        return this.minX;
    }

    public double getMinY() {
        return this.minY;
    }

    public double getMinZ() {
        return this.minZ;
    }

    public double getMaxX() {
        return this.maxX;
    }

    public double getMaxY() {
        return this.maxY;
    }

    public double getMaxZ() {
        return this.maxZ;
    }

    public double getWidthX() {
        return this.maxX - this.minX;
    }

    public double getHeight() {
        return this.maxY - this.minY;
    }

    public double getWidthZ() {
        return this.maxZ - this.minZ;
    }

    public Vector getCenter() {
        return new Vector((this.minX + this.maxX) / 2, (this.minY + this.maxY) / 2, (this.minZ + this.maxZ) / 2);
    }

    // Grows every side by the given amount, e.g. expand(1, 0, 1) widens X and Z by 2 in all.
    public BoundingBox expand(double x, double y, double z) {
        // Negative amounts can push min past max here: expand(-3, 0, 0) on X 0 to 4 gives min 3,
        // max 1, whereas Bukkit stops the shrink at zero width.
        this.minX -= x;
        this.minY -= y;
        this.minZ -= z;
        this.maxX += x;
        this.maxY += y;
        this.maxZ += z;
        return this;
    }

    public BoundingBox expand(double amount) {
        return this.expand(amount, amount, amount);
    }

    public BoundingBox shift(Vector shift) {
        this.minX += shift.getX();
        this.minY += shift.getY();
        this.minZ += shift.getZ();
        this.maxX += shift.getX();
        this.maxY += shift.getY();
        this.maxZ += shift.getZ();
        return this;
    }

    // Min inclusive, max exclusive.
    public boolean contains(Vector p) {
        return p.getX() >= this.minX && p.getX() < this.maxX && p.getY() >= this.minY && p.getY() < this.maxY
                && p.getZ() >= this.minZ && p.getZ() < this.maxZ;
    }

    // Boxes that only touch do not overlap.
    public boolean overlaps(BoundingBox o) {
        return this.minX < o.maxX && this.maxX > o.minX && this.minY < o.maxY && this.maxY > o.minY
                && this.minZ < o.maxZ && this.maxZ > o.minZ;
    }
}
