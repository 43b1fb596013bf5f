// Stand-in for org.bukkit.block.BlockFace, from the Paper API: only what Elements calls.
package org.bukkit.block;

public enum BlockFace {
    NORTH(0, 0, -1), EAST(1, 0, 0), SOUTH(0, 0, 1), WEST(-1, 0, 0), UP(0, 1, 0), DOWN(0, -1, 0);

    private final int modX, modY, modZ;

    BlockFace(int modX, int modY, int modZ) {
        this.modX = modX;
        this.modY = modY;
        this.modZ = modZ;
    }

    public int getModX() {
        return this.modX;
    }

    public int getModY() {
        return this.modY;
    }

    public int getModZ() {
        return this.modZ;
    }

    // The face whose offset is the negated one.
    public BlockFace getOppositeFace() {
        for (BlockFace face : values()) {
            if (face.modX == -this.modX && face.modY == -this.modY && face.modZ == -this.modZ) return face;
        }
        throw new IllegalStateException(this.name());
    }

    // Along exactly one axis.
    public boolean isCartesian() {
        // Since this stub has no diagonal faces and no SELF, unlike Bukkit, this is always true.
        return Math.abs(this.modX) + Math.abs(this.modY) + Math.abs(this.modZ) == 1;
    }
}
