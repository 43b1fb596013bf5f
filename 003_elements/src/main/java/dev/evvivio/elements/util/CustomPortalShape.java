/*
 * Finds a rectangular opening framed by PortalFrame blocks and can fill it with portal blocks. The
 * constructor finds the opening's lower corner near a given position, then measures the width
 * along dir1 and the height along dir2; those sizes decide validity. findPortalShape returns empty
 * for an invalid shape. The X and Z axes describe an upright opening, while Y describes a flat
 * one, which is filled with end portal instead of nether portal. Each side must be 1 to 10 blocks.
 */
package dev.evvivio.elements.util;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.blocks.epic.PortalFrame;

import io.papermc.paper.math.BlockPosition;
import io.papermc.paper.math.Position;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.NetherPortalBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.bukkit.craftbukkit.block.CraftBlock;

public class CustomPortalShape {

    private static final int MIN_SIZE = 1;
    public static final int MAX_SIZE = 10;

    private final ElementsManager manager;
    private final LevelAccessor level;
    private final Direction.Axis axis;
    private final Direction dir1;
    private final Direction dir2;

    private int numPortalBlocks;
    private final BlockPos startPos;
    private final int height;
    private final int width;

    private CustomPortalShape(ElementsManager manager, LevelAccessor world, BlockPos pos, Direction.Axis axis) {
        this.manager = manager;
        this.level = world;
        this.axis = axis;
        // dir1 runs along the width and dir2 along the height; for Y these are WEST and SOUTH, so
        // the opening lies flat.
        this.dir1 = switch (axis) {
            case X, Y -> Direction.WEST;
            case Z -> Direction.SOUTH;
        };
        this.dir2 = switch (axis) {
            case Z, X -> Direction.UP;
            case Y -> Direction.SOUTH;
        };
        // The order matters: calculateWidth reads startPos, and calculateHeight reads width. With
        // no corner found, width and height stay 0, and startPos falls back to pos.
        BlockPos startPos = this.calcStartPos(pos);
        this.startPos = startPos == null ? pos : startPos;
        this.width = startPos == null ? 0 : this.calculateWidth();
        this.height = this.width > 0 ? this.calculateHeight() : 0;
    }

    public static Optional<CustomPortalShape> findPortalShape(ElementsManager manager, LevelAccessor level, BlockPos pos, Direction.Axis axis) {
        CustomPortalShape shape = new CustomPortalShape(manager, level, pos, axis);
        return Optional.of(shape).filter(CustomPortalShape::isValid);
    }

    private boolean isValidFrame(BlockPos pos) {
        return this.manager.getBlocks().getBlock(CraftBlock.at(this.level, pos)) instanceof PortalFrame;
    }

    /**
     * Steps against dir2 (down, or north for a flat opening), at most MAX_SIZE blocks, until the
     * next block is not empty, and stays on the last empty block. It then walks opposite dir1 to
     * the cell just before the frame wall. For example, a wall 3 steps away gives a dist of 2. A
     * dist below 0 means no wall was found, and the method returns null.
     */
    @Nullable
    private BlockPos calcStartPos(BlockPos initialPos) {
        Direction shiftDir = this.dir2.getOpposite();
        Direction.Axis shiftAxis = shiftDir.getAxis();

        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        pos.set(initialPos);

        // Downward scans stop at the world's minimum build height.
        int min = shiftAxis != Direction.Axis.Y
                ? pos.get(shiftAxis) - MAX_SIZE
                : Math.max(this.level.getMinBuildHeight(), pos.getY() - MAX_SIZE);

        while (pos.get(shiftAxis) > min) {
            pos.move(shiftDir);

            if (!isEmpty(this.level.getBlockState(pos))) {
                pos.move(this.dir2);
                break;
            }
        }

        Direction direction = this.dir1.getOpposite();
        int dist = this.getDistanceUntilEdgeAboveFrame(pos, direction) - 1;

        if (dist < 0) {
            return null;
        }
        return pos.relative(direction, dist);
    }

    private int calculateWidth() {
        int dist = this.getDistanceUntilEdgeAboveFrame(this.startPos, this.dir1);
        return dist >= MIN_SIZE && dist <= MAX_SIZE ? dist : 0;
    }

    /**
     * Counts steps while each cell is empty and has a frame block on its dir2-opposite side, and
     * returns the step at which a frame block is met. Any other obstacle, a missing frame
     * underneath, or no wall within MAX_SIZE steps gives 0.
     */
    private int getDistanceUntilEdgeAboveFrame(BlockPos pos, Direction direction) {
        BlockPos.MutableBlockPos mutPos = new BlockPos.MutableBlockPos();

        for(int i = 0; i <= MAX_SIZE; ++i) {
            mutPos.set(pos).move(direction, i);
            BlockState data = this.level.getBlockState(mutPos);
            if (!isEmpty(data)) {
                if (this.isValidFrame(mutPos)) {
                    return i;
                }

                break;
            }

            // move changes mutPos in place, and the next iteration resets it with set.
            if (!this.isValidFrame(mutPos.move(this.dir2.getOpposite()))) {
                break;
            }
        }

        return 0;
    }

    /**
     * A height counts only if it is within 1 to 10 and the row just past the opening is frame
     * across the full width.
     */
    private int calculateHeight() {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        int dist = this.getDistanceUntilTop(pos);
        return dist >= MIN_SIZE && dist <= MAX_SIZE && this.hasTopFrame(pos, dist) ? dist : 0;
    }

    private boolean hasTopFrame(BlockPos.MutableBlockPos pos, int height) {
        for(int j = 0; j < this.width; ++j) {
            pos.set(this.startPos).move(this.dir2, height).move(this.dir1, j);
            if (!this.isValidFrame(pos)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Checks rows upward from the start row. Each row needs frame blocks just outside both sides
     * and only empty cells inside, and the first failing row index is returned as the height.
     * Along the way it counts cells that hold exactly the portal state this shape would place. If
     * all rows pass, it returns MAX_SIZE.
     */
    private int getDistanceUntilTop(BlockPos.MutableBlockPos pos) {
        BlockState portalState = this.getValidPortalState();

        for(int i = 0; i < MAX_SIZE; ++i) {
            pos.set(this.startPos).move(this.dir2, i).move(this.dir1, -1);
            if (!this.isValidFrame(pos)) {
                return i;
            }

            pos.set(this.startPos).move(this.dir2, i).move(this.dir1, this.width);
            if (!this.isValidFrame(pos)) {
                return i;
            }

            for(int j = 0; j < this.width; ++j) {
                pos.set(this.startPos).move(this.dir2, i).move(this.dir1, j);
                BlockState state = this.level.getBlockState(pos);
                if (!isEmpty(state)) {
                    return i;
                }

                // This is an identity comparison, so a nether portal on the other axis is not
                // counted.
                if (portalState == state) {
                    this.numPortalBlocks++;
                }
            }
        }

        return MAX_SIZE;
    }

    /**
     * Water and existing portal blocks count as open space, so an opening that is flooded or
     * already lit is still found.
     */
    private static boolean isEmpty(BlockState state) {
        return state.isAir() || state.is(Blocks.WATER) || isPortal(state);
    }

    private static boolean isPortal(BlockState state) {
        return state.is(Blocks.NETHER_PORTAL) || state.is(Blocks.END_PORTAL);
    }

    public boolean isEmpty() {
        return this.isValid() && this.numPortalBlocks == 0;
    }

    public boolean isValid() {
        return this.startPos != null && this.width >= MIN_SIZE && this.width <= MAX_SIZE
                && this.height >= MIN_SIZE && this.height <= MAX_SIZE;
    }

    /**
     * A flat opening gets an end portal; an upright one gets a nether portal aligned with dir1, X
     * for the X axis and Z for the Z axis.
     */
    private BlockState getValidPortalState() {
        return switch (this.dir2.getAxis()) {
            case X, Z -> Blocks.END_PORTAL.defaultBlockState();
            case Y -> Blocks.NETHER_PORTAL.defaultBlockState()
                    .setValue(NetherPortalBlock.AXIS, this.dir1.getAxis());
        };
    }

    public void createPortalBlocks() {
        BlockState state = this.getValidPortalState();

        // The inclusive box from start to end covers exactly the width by height opening.
        for (BlockPos pos : BlockPos.betweenClosed(this.startPos, this.getEndPos())) {
            this.level.setBlock(pos, state, 18);
        }
    }

    /**
     * Complete means every cell holds the matching portal state: a 2-wide, 3-high opening needs 6.
     */
    public boolean isComplete() {
        return this.isValid() && this.numPortalBlocks == this.width * this.height;
    }

    public LevelAccessor getLevel() {
        return this.level;
    }

    public BlockPosition getStartBukkitPos() {
        return Position.block(this.startPos.getX(), this.startPos.getY(), this.startPos.getZ());
    }

    /**
     * For a 2-wide, 3-high X-axis shape starting at (0, 64, 0), this returns (-1, 66, 0).
     */
    public BlockPos getEndPos() {
        return this.startPos.relative(this.dir2, this.height - 1).relative(this.dir1, this.width - 1);
    }

    public BlockPos getStartPos() {
        return this.startPos;
    }

    public Direction.Axis getAxis() {
        return this.axis;
    }

    public Direction getDir1() {
        return this.dir1;
    }

    public Direction getDir2() {
        return this.dir2;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    @Override
    public String toString() {
        return "CustomPortalShape{"
                + "dir1=" + this.dir1
                + ", dir2=" + this.dir2
                + ", numPortalBlocks=" + this.numPortalBlocks
                + ", startPos=" + this.startPos
                + ", height=" + this.height
                + ", width=" + this.width + '}';
    }
}
