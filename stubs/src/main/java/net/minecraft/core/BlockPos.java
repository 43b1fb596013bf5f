// Stand-in for net.minecraft.core.BlockPos, from the Minecraft server: only what Elements calls.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.ArrayList;
import java.util.List;

// A block position. MutableBlockPos changes in place; the other methods return new positions.
public class BlockPos {
    // [x, y, z]
    public static final Codec<BlockPos> CODEC = Codec.INT.listOf().comapFlatMap(list -> list.size() == 3
                    ? DataResult.success(new BlockPos(list.get(0), list.get(1), list.get(2)))
                    : DataResult.error(() -> "Block position needs 3 coordinates: " + list),
            pos -> List.of(pos.x, pos.y, pos.z));

    protected int x, y, z;

    public BlockPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static BlockPos containing(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    // Every position of the box between the corners, both included.
    public static Iterable<BlockPos> betweenClosed(BlockPos first, BlockPos second) {
        // Each position here is a new immutable object in a list, with z changing fastest and x
        // slowest; the game's version yields them lazily through one reused mutable position, x
        // fastest and z slowest, so an element kept there needs a copy.
        List<BlockPos> positions = new ArrayList<>();
        for (int x = Math.min(first.x, second.x); x <= Math.max(first.x, second.x); x++) {
            for (int y = Math.min(first.y, second.y); y <= Math.max(first.y, second.y); y++) {
                for (int z = Math.min(first.z, second.z); z <= Math.max(first.z, second.z); z++) {
                    positions.add(new BlockPos(x, y, z));
                }
            }
        }
        return positions;
    }

    public int getX() { return this.x; }

    public int getY() { return this.y; }

    public int getZ() { return this.z; }

    public int get(Direction.Axis axis) { return axis.choose(this.x, this.y, this.z); }

    public BlockPos relative(Direction direction, int distance) {
        return new BlockPos(this.x + direction.getStepX() * distance, this.y + direction.getStepY() * distance,
                this.z + direction.getStepZ() * distance);
    }

    public BlockPos below() { return this.relative(Direction.DOWN, 1); }

    @Override
    public boolean equals(Object other) {
        return other instanceof BlockPos pos && this.x == pos.x && this.y == pos.y && this.z == pos.z;
    }

    @Override
    public int hashCode() { return (this.y + this.z * 31) * 31 + this.x; }

    @Override
    public String toString() { return "BlockPos{x=" + this.x + ", y=" + this.y + ", z=" + this.z + "}"; }

    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() {
            super(0, 0, 0);
        }

        public MutableBlockPos set(BlockPos pos) {
            this.x = pos.x;
            this.y = pos.y;
            this.z = pos.z;
            return this;
        }

        public MutableBlockPos setX(int x) {
            this.x = x;
            return this;
        }

        public MutableBlockPos setY(int y) {
            this.y = y;
            return this;
        }

        public MutableBlockPos setZ(int z) {
            this.z = z;
            return this;
        }

        public MutableBlockPos move(Direction direction) { return this.move(direction, 1); }

        public MutableBlockPos move(Direction direction, int distance) {
            this.x += direction.getStepX() * distance;
            this.y += direction.getStepY() * distance;
            this.z += direction.getStepZ() * distance;
            return this;
        }
    }
}
