/*
 * Checks whether a crying-obsidian frame encloses a square portal interior, in the style of nether
 * portal detection. The constructor first finds the bottom-left interior block: it drops from pos
 * through empty blocks, then walks left along a frame floor. It then measures the width rightwards
 * to the frame side. If the width is in range, it counts the rows that have frame on both sides
 * and an empty interior, then checks the top frame row. The static isValid also requires width
 * equal to height, so only square interiors from 3 to 21 pass.
 */
package dev.evvivio.elements.util;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.checkerframework.checker.nullness.qual.Nullable;

public final class SkyWartPortalShape {

    private static final int MIN_WIDTH = 3;
    private static final int MAX_WIDTH = 21;
    private static final int MIN_HEIGHT = 3;
    private static final int MAX_HEIGHT = 21;
    private static final BlockBehaviour.StatePredicate FRAME = (
            state, level, pos
    ) -> state.is(Blocks.CRYING_OBSIDIAN);

    private final LevelAccessor level;
    private final Direction rightDir;
    private final BlockPos bottomLeft;
    private final int width;
    private final int height;

    private SkyWartPortalShape(LevelAccessor level, BlockPos pos, Direction.Axis axis) {
        this.level = level;
        // For the X axis, "right" is west; for any other axis it is south. The frame is scanned
        // along this direction.
        this.rightDir = axis == Direction.Axis.X ? Direction.WEST : Direction.SOUTH;
        BlockPos bottomLeft = this.calculateBottomLeft(pos);
        // With no corner found, the size 1 by 1 is below the minimums, so isValid fails.
        if (bottomLeft == null) {
            this.bottomLeft = pos;
            this.width = 1;
            this.height = 1;
        } else {
            this.bottomLeft = bottomLeft;
            this.width = this.calculateWidth();
            // calculateWidth returns 0 when the width is out of range, and height is then skipped.
            this.height = this.width > 0 ? this.calculateHeight() : 0;
        }
    }

    public static boolean isValid(LevelAccessor level, BlockPos pos, Direction.Axis axis) {
        SkyWartPortalShape shape = new SkyWartPortalShape(level, pos, axis);
        if (!shape.isValid()) {
            return false;
        }
        return shape.width == shape.height;
    }

    private @Nullable BlockPos calculateBottomLeft(BlockPos pos) {
        BlockPos.MutableBlockPos mutPos = new BlockPos.MutableBlockPos().set(pos);
        // Descends at most MAX_HEIGHT blocks and never below the build limit. It stops one above
        // the first non-empty block.
        int minHeight = Math.max(this.level.getMinBuildHeight(), pos.getY() - MAX_HEIGHT);
        while (mutPos.getY() > minHeight) {
            mutPos.move(Direction.DOWN, 1);
            if (!isEmpty(this.level.getBlockState(mutPos))) {
                mutPos.move(Direction.UP, 1);
                break;
            }
        }
        Direction direction = this.rightDir.getOpposite();
        // The returned distance is the index of the left frame block, so subtracting 1 lands on
        // the last interior column. For example, frame two steps left gives 2, and the corner
        // moves 1. A result of 0 becomes -1, and then null.
        int dist = this.getDistanceUntilEdgeAboveFrame(mutPos, direction) - 1;
        return dist < 0 ? null : mutPos.move(direction, dist);
    }

    private int calculateWidth() {
        int dist = this.getDistanceUntilEdgeAboveFrame(this.bottomLeft, this.rightDir);
        return dist >= MIN_WIDTH && dist <= MAX_WIDTH ? dist : 0;
    }

    /**
     * Checks up to MAX_WIDTH+1 positions. Each empty position needs a frame block directly below
     * it. Returns the index of the first frame block reached, or 0 if it hits a non-frame block,
     * finds no floor, or finds no edge in range.
     */
    private int getDistanceUntilEdgeAboveFrame(BlockPos pos, Direction direction) {
        BlockPos.MutableBlockPos mutPos = new BlockPos.MutableBlockPos();
        mutPos.set(pos);
        for (int i = 0 ; i <= MAX_WIDTH ; i++) {
            if (i > 0) {
                mutPos.move(direction, 1);
            }
            BlockState currentState = this.level.getBlockState(mutPos);
            if (!isEmpty(currentState)) {
                if (FRAME.test(currentState, this.level, mutPos)) {
                    return i;
                }
                break;
            }
            // move mutates mutPos in place, so the later move(UP) restores the row before the next
            // step.
            BlockState downState = this.level.getBlockState(mutPos.move(Direction.DOWN));
            if (!FRAME.test(downState, this.level, mutPos)) {
                break;
            }
            mutPos.move(Direction.UP);
        }
        return 0;
    }

    private int calculateHeight() {
        BlockPos.MutableBlockPos mutPos = new BlockPos.MutableBlockPos();
        int dist = this.getDistanceUntilTop(mutPos);
        if (dist >= MIN_HEIGHT && dist <= MAX_HEIGHT) {
            return this.hasTopFrame(mutPos, dist) ? dist : 0;
        }
        return 0;
    }

    /**
     * Checks only the interior columns of the row just above the counted rows. The top corners are
     * not checked.
     */
    private boolean hasTopFrame(BlockPos.MutableBlockPos pos, int height) {
        if (this.bottomLeft == null) {
            return false;
        }
        pos.set(this.bottomLeft).move(Direction.UP, height);
        for (int i = 0 ; i < this.width ; i++) {
            if (i > 0) {
                pos.move(this.rightDir, 1);
            }
            if (!FRAME.test(this.level.getBlockState(pos), this.level, pos)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Counts the full rows above bottomLeft. Each row needs frame at column -1 and at column
     * width, with every column from 0 to width-1 empty. The relative moves return pos to column 0
     * after each row.
     */
    private int getDistanceUntilTop(BlockPos.MutableBlockPos pos) {
        if (this.bottomLeft == null) {
            return 0;
        }
        pos.set(this.bottomLeft);
        for (int i = 0 ; i < MAX_HEIGHT ; i++) {
            if (i > 0) {
                pos.move(Direction.UP, 1);
            }
            pos.move(this.rightDir, -1);
            if (!FRAME.test(this.level.getBlockState(pos), this.level, pos)) {
                return i;
            }
            pos.move(this.rightDir, this.width + 1);
            if (!FRAME.test(this.level.getBlockState(pos), this.level, pos)) {
                return i;
            }
            pos.move(this.rightDir, -this.width);
            for (int j = 0 ; j < this.width ; j++) {
                if (j > 0) {
                    pos.move(this.rightDir, 1);
                }
                if (!isEmpty(this.level.getBlockState(pos))) {
                    return i;
                }
            }
            pos.move(this.rightDir, 1 - this.width);
        }
        return MAX_HEIGHT;
    }

    /**
     * Fire, portal and light blocks count as empty, so a lit or already active frame still
     * measures correctly.
     */
    private static boolean isEmpty(BlockState state) {
        return state.isAir() || state.is(BlockTags.FIRE) ||
                state.is(Blocks.NETHER_PORTAL) || state.is(Blocks.LIGHT);
    }

    /**
     * Checks only the range of width and height, not whether the shape is square.
     */
    public boolean isValid() {
        return this.bottomLeft != null && this.width >= MIN_WIDTH && this.width <= MAX_WIDTH
                && this.height >= MIN_HEIGHT && this.height <= MAX_HEIGHT;
    }
}
