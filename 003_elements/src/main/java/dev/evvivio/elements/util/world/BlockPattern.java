/*
 * Builds a fixed three-dimensional block layout from text layers and places it in the world around
 * a bottom-center block, optionally turned in quarter steps. A Builder collects layer strings and
 * maps characters to PatternData; build compiles them once into a flat array, so later builder
 * changes do not reach a built pattern. spawn and iterate share one walk, iterate0, which turns
 * each stored cell into an offset from the anchor; spawn also rotates each block's data as it is
 * placed. Characters without a mapping become air.
 */
package dev.evvivio.elements.util.world;

import com.google.common.base.Preconditions;

import dev.evvivio.cloudcore.util.BlockBBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Consumer;

import org.apache.commons.lang3.StringUtils;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.structure.StructureRotation;
import org.bukkit.util.NumberConversions;
import org.checkerframework.checker.nullness.qual.Nullable;
import org.jetbrains.annotations.Contract;
import org.joml.Vector3i;

@SuppressWarnings("UnstableApiUsage")
public final class BlockPattern {

    /**
     * Shared fallback for any character with no registered mapping, so spaces or filler characters
     * in a layer place air rather than leaving a null cell.
     */
    private static final PatternData AIR_PATTERN = new PatternData(Material.AIR);

    /**
     * Cells are flattened with x outermost, then y, then z, which matches the loop order in
     * iterate0, so the walk reads the array front to back.
     */
    private final PatternData[] compiledPattern;
    private final int lengthX;
    private final int lengthY;
    private final int lengthZ;

    /**
     * Each layer is one y level, with layer 0 at the bottom; a layer splits on newlines into lanes
     * along x, and each lane's characters run along z. The first layer and its first lane fix
     * lengthX and lengthZ, and any later mismatch throws, so every accepted pattern is a full box.
     * For example, two layers of three lanes of four characters give lengths 3, 2 and 4 and a
     * 24-cell array.
     */
    private BlockPattern(String[] layers, Map<Character, PatternData> blocks) {
        Preconditions.checkArgument(layers.length > 0, "At least one layer has to be specified");

        PatternData[] compiledPattern = null;
        int lengthY = layers.length;
        int lengthX = -1;
        int lengthZ = -1;

        for (int y = 0; y < layers.length; y++) {
            String layer = layers[y];

            // StringUtils.split merges adjacent newlines and drops empty tokens, so blank lines
            // inside a layer are not counted as lanes.
            String[] lanes = StringUtils.split(layer, '\n');
            if (lanes.length != lengthX) {
                if (lengthX != -1) {
                    throw new IllegalArgumentException("All layers need to have an equal amount of lanes (" + lanes.length + " != " + lengthX + ")");
                }

                lengthX = lanes.length;
            }

            for (int x = 0; x < lanes.length; x++) {
                String lane = lanes[x];
                if (lane.length() != lengthZ) {
                    if (lengthZ != -1) {
                        throw new IllegalArgumentException("All lanes in every layer need to have an equal amount of blocks (" + lane.length() + " != " + lengthZ + ")");
                    }

                    lengthZ = lane.length();
                }

                // The array can only be sized once the first lane has fixed lengthZ, which is why
                // allocation happens here rather than before the loop.
                if (compiledPattern == null) {
                    compiledPattern = new PatternData[lengthX * lengthY * lengthZ];
                }

                char[] chars = lane.toCharArray();
                for (int z = 0; z < chars.length; z++) {
                    PatternData data = blocks.getOrDefault(chars[z], AIR_PATTERN);

                    int index = index(x, y, z, lengthX, lengthY, lengthZ);
                    compiledPattern[index] = data;
                }
            }
        }

        this.compiledPattern = compiledPattern;
        this.lengthX = lengthX;
        this.lengthY = lengthY;
        this.lengthZ = lengthZ;
    }

    /**
     * SOUTH is the unrotated direction and the other horizontal faces turn relative to it; UP,
     * DOWN and any non-cardinal face throw IllegalArgumentException.
     */
    public static StructureRotation getRotation(BlockFace facing) {
        return switch (facing) {
            case SOUTH -> StructureRotation.NONE;
            case WEST -> StructureRotation.CLOCKWISE_90;
            case NORTH -> StructureRotation.CLOCKWISE_180;
            case EAST -> StructureRotation.COUNTERCLOCKWISE_90;
            default -> throw new IllegalArgumentException("Invalid facing specified: " + facing);
        };
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Row-major offset for the x-outermost layout: with lengths 3, 2 and 4, cell (1, 1, 2) lands
     * at 1*2*4 + 1*4 + 2 = 14.
     */
    private static int index(int x, int y, int z, int lengthX, int lengthY, int lengthZ) {
        return (x * lengthY * lengthZ) + (y * lengthZ) + z;
    }

    private int index(int x, int y, int z) {
        return index(x, y, z, this.lengthX, this.lengthY, this.lengthZ);
    }

    public void spawn(Block bottomCenter) {
        this.spawn(bottomCenter, StructureRotation.NONE);
    }

    public void spawn(Block bottomCenter, BlockFace facing) {
        this.spawn(bottomCenter, getRotation(facing));
    }

    /**
     * Every cell is placed, air included, so spawning overwrites the whole box, and the callback
     * always returns true, so the walk never stops early. The rotation is used twice: once by
     * iterate0 for the position and once by place for the block data, so directional blocks turn
     * with the layout.
     */
    public void spawn(Block bottomCenter, StructureRotation rotation) {
        this.iterate0(rotation, (offset, data) -> {
            Block block = bottomCenter.getRelative(offset.x, offset.y, offset.z);
            data.place(block, rotation, false);
            return true;
        });
    }

    /**
     * Offsets handed to the callback are rotated, but the BlockData is the stored value without
     * rotation; returning false from the callback stops the walk.
     */
    public void iterate(StructureRotation rotation, BiFunction<Vector3i, BlockData, Boolean> consumer) {
        this.iterate0(rotation, (offset, data) -> consumer.apply(offset, data.data()));
    }

    private void iterate0(StructureRotation rotation, BiFunction<Vector3i, PatternData, Boolean> consumer) {
        int lengthX = this.lengthX;
        int lengthY = this.lengthY;
        int lengthZ = this.lengthZ;

        // Shifts the grid so the anchor sits in its middle: a length of 5 gives -2, covering -2 to
        // 2, and an even length of 4 also gives -2, covering -2 to 1.
        int offsetX = -NumberConversions.floor(lengthX / 2.);
        int offsetZ = -NumberConversions.floor(lengthZ / 2.);

        for (int x = 0; x < lengthX; x++) {
            for (int y = 0; y < lengthY; y++) {
                for (int z = 0; z < lengthZ; z++) {
                    PatternData patternData = this.compiledPattern[this.index(x, y, z)];

                    int worldX;
                    int worldZ;
                    // Each case turns the centered (x, z) offset about the anchor column, and y
                    // never changes. With lengthZ 3 (offsetZ -1), CLOCKWISE_90 sends z 0 to worldX
                    // 1 and z 2 to worldX -1, while x feeds worldZ. Any rotation not listed, such
                    // as NONE, keeps the plain centered offset.
                    switch (rotation) {
                        case CLOCKWISE_90 -> {
                            worldX = -offsetZ - z;
                            worldZ = offsetX + x;
                        }
                        case CLOCKWISE_180 -> {
                            worldX = -offsetX - x;
                            worldZ = -offsetZ - z;
                        }
                        case COUNTERCLOCKWISE_90 -> {
                            worldX = offsetZ + z;
                            worldZ = -offsetX - x;
                        }
                        default -> {
                            worldX = offsetX + x;
                            worldZ = offsetZ + z;
                        }
                    }

                    // A new vector is made for each cell, so a callback may keep the offset it
                    // receives.
                    Vector3i rotatedOffset = new Vector3i(worldX, y, worldZ);
                    boolean continueIterating = consumer.apply(rotatedOffset, patternData);
                    if (!continueIterating) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Corners are the anchor shifted by minus and plus half of each horizontal length, and from
     * the anchor's y up by lengthY. With lengthX 5, the x values are anchor+2 and anchor-2, so the
     * first corner holds the larger x.
     */
    public BlockBBox createBox(Block bottomCenter) {
        int offsetX = -NumberConversions.floor(this.lengthX / 2.);
        int offsetZ = -NumberConversions.floor(this.lengthZ / 2.);
        return new BlockBBox(bottomCenter.getWorld(),
                bottomCenter.getX() - offsetX,
                bottomCenter.getY(),
                bottomCenter.getZ() - offsetZ,
                bottomCenter.getX() + offsetX,
                bottomCenter.getY() + this.lengthY,
                bottomCenter.getZ() + offsetZ);
    }

    public int getLengthX() {
        return this.lengthX;
    }

    public int getLengthY() {
        return this.lengthY;
    }

    public int getLengthZ() {
        return this.lengthZ;
    }

    /**
     * Block data for one pattern character, plus an optional hook that receives the placed block's
     * state after the data is set.
     */
    public record PatternData(BlockData data, @Nullable Consumer<BlockState> stateConsumer) {

        public PatternData(Material material) {
            this(material.createBlockData());
        }

        public PatternData(BlockData data) {
            this(data, null);
        }

        private void place(Block block, boolean applyPhysics) {
            this.place(block, StructureRotation.NONE, applyPhysics);
        }

        /**
         * Rotation is applied to a clone, so the data shared by every cell mapped to the same
         * character is never altered. The state is fetched with getState(false), a non-snapshot
         * state, so the hook acts on the block as placed.
         */
        private void place(Block block, StructureRotation rotation, boolean applyPhysics) {
            BlockData data = this.data;
            if (rotation != StructureRotation.NONE) {
                data = data.clone();
                data.rotate(rotation);
            }

            block.setBlockData(data, applyPhysics);
            if (this.stateConsumer != null) {
                BlockState state = block.getState(false);
                this.stateConsumer.accept(state);
            }

            if (rotation != StructureRotation.NONE) {
                block.getBlockData().rotate(rotation);
            }
        }
    }

    /**
     * Collects layers in bottom-to-top order along with the character mappings; the pattern reads
     * the map only while it is being built, so the builder can be changed and built again.
     */
    public static final class Builder {

        private final List<String> layers = new ArrayList<>();
        private final Map<Character, PatternData> blocks = new HashMap<>();

        private Builder() {
        }

        public BlockPattern build() {
            return new BlockPattern(this.layers.toArray(String[]::new), this.blocks);
        }

        /**
         * Appends above every layer added so far, making it the new top level.
         */
        @Contract("_ -> this")
        public Builder llayer(String layer) {
            return this.layer(this.layers.size(), layer);
        }

        /**
         * Inserts at index 0, the bottom level, which moves every earlier layer up by one.
         */
        @Contract("_ -> this")
        public Builder flayer(String layer) {
            return this.layer(0, layer);
        }

        /**
         * The layer is trimmed, so a first or last lane cannot start or end with a space that is
         * meant to count as a cell; List.add throws IndexOutOfBoundsException for an index outside
         * 0 to the current size.
         */
        public Builder layer(int index, String layer) {
            this.layers.add(index, layer.trim());
            return this;
        }

        public Builder clearLayers() {
            this.layers.clear();
            return this;
        }

        /**
         * Uses the material's default block data, with no state hook.
         */
        @Contract("_, _ -> this")
        public Builder block(char c, Material material) {
            return this.block(c, material.createBlockData());
        }

        @Contract("_, _, _ -> this")
        public Builder block(char c, Material material, Consumer<BlockState> consumer) {
            return this.block(c, material.createBlockData(), consumer);
        }

        @Contract("_, _, _ -> this")
        public Builder block(char c, BlockData blockData, Consumer<BlockState> consumer) {
            return this.block(c, new PatternData(blockData, consumer));
        }

        @Contract("_, _ -> this")
        public Builder block(char c, BlockData blockData) {
            return this.block(c, new PatternData(blockData));
        }

        /**
         * putIfAbsent keeps the first mapping and the check then throws IllegalArgumentException,
         * so each character can be bound only once unless removeBlock clears it first.
         */
        public Builder block(char c, PatternData patternData) {
            PatternData existingBlockData = this.blocks.putIfAbsent(c, patternData);
            Preconditions.checkArgument(existingBlockData == null, "Pattern data for '%s' already registered", c);

            return this;
        }

        /**
         * Throws IllegalArgumentException when the character has no mapping, so removing the same
         * character twice fails.
         */
        public Builder removeBlock(char c) {
            PatternData existingBlockData = this.blocks.remove(c);
            Preconditions.checkArgument(existingBlockData != null, "Pattern data for '%s' wasn't registered", c);

            return this;
        }
    }
}
