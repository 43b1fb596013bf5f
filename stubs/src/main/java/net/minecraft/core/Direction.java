// Stand-in for net.minecraft.core.Direction, from the Minecraft server: only what Elements calls.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.Locale;

// Opposite directions sit next to each other, so the opposite is the neighbour by index.
public enum Direction {
    DOWN(Axis.Y, 0, -1, 0), UP(Axis.Y, 0, 1, 0), NORTH(Axis.Z, 0, 0, -1), SOUTH(Axis.Z, 0, 0, 1),
    WEST(Axis.X, -1, 0, 0), EAST(Axis.X, 1, 0, 0);

    private final Axis axis;
    private final int stepX, stepY, stepZ;

    Direction(Axis axis, int stepX, int stepY, int stepZ) {
        this.axis = axis;
        this.stepX = stepX;
        this.stepY = stepY;
        this.stepZ = stepZ;
    }

    public Direction getOpposite() { return values()[this.ordinal() ^ 1]; }

    public Axis getAxis() { return this.axis; }

    public int getStepX() { return this.stepX; }

    public int getStepY() { return this.stepY; }

    public int getStepZ() { return this.stepZ; }

    public enum Axis {
        X, Y, Z;

        // Axes by their lower-case name.
        public static final Codec<Axis> CODEC = Codec.STRING.comapFlatMap(name -> {
            for (Axis axis : values()) {
                if (axis.getName().equals(name)) {
                    return DataResult.success(axis);
                }
            }
            return DataResult.error(() -> "Unknown axis " + name);
        }, Axis::getName);

        public String getName() { return this.name().toLowerCase(Locale.ROOT); }

        public Plane getPlane() { return this == Y ? Plane.VERTICAL : Plane.HORIZONTAL; }

        public boolean isHorizontal() { return this != Y; }

        public int choose(int x, int y, int z) {
            return switch (this) {
                case X -> x;
                case Y -> y;
                case Z -> z;
            };
        }
    }

    public enum Plane {
        HORIZONTAL, VERTICAL
    }
}
