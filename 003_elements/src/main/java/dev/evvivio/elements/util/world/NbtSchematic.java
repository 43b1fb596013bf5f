/*
 * Loads a block schematic from an NBT compound, read gzip-compressed from a stream or classpath
 * resource or passed in already parsed, and pastes it into the world relative to a block. read
 * handles two layouts: the older one keeps blocks in the root compound and offsets in Metadata,
 * while version 3 and later use a Blocks compound and an Offset array. It decodes the var-int
 * block stream through the palette into a flat array and keeps block entity tags by position.
 * place, placeCenter and the box methods all start from the stored offset, which can be moved to
 * center the footprint, and destroy drops the loaded data, after which placing fails.
 */
package dev.evvivio.elements.util.world;

import com.google.common.base.Preconditions;

import dev.evvivio.cloudcore.util.BlockBBox;

import it.unimi.dsi.fastutil.ints.Int2ReferenceArrayMap;
import it.unimi.dsi.fastutil.ints.Int2ReferenceMap;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.data.BlockData;
import org.bukkit.craftbukkit.CraftRegistry;
import org.bukkit.craftbukkit.block.CraftBlockEntityState;
import org.bukkit.util.NumberConversions;
import org.joml.Vector3i;

public final class NbtSchematic {

    // renamed block ids, mapped from their old name to the current one
    private static final Map<String, String> UPDATES = Map.of(
            "minecraft:grass", "minecraft:short_grass"
    );

    /**
     * Indexed with x outermost, then z, then y: x * length * height + z * height + y.
     */
    private final BlockData[] blockData;
    private final int width;
    private final int height;
    private final int length;
    /**
     * Keyed by position inside the schematic, as stored in each entry's Pos array, and looked up
     * with the same local coordinates during placement.
     */
    private final Map<Vector3i, CompoundTag> blockEntities;
    private final Vector3i placeOffset;
    /**
     * Declared volatile so that place0's check on any thread sees a completed destroy.
     */
    private volatile boolean destroyed;

    private NbtSchematic(
            BlockData[] blockData, int width, int height, int length,
            Map<Vector3i, CompoundTag> blockEntities, Vector3i placeOffset) {
        this.blockData = blockData;
        this.width = width;
        this.height = height;
        this.length = length;
        this.blockEntities = blockEntities;
        this.placeOffset = placeOffset;
    }

    /**
     * Each byte carries seven value bits, lowest group first, and a set high bit means another
     * byte follows: bytes 0xAC 0x02 give 44 | (2 << 7) = 300. The method throws when five bytes
     * pass without a final byte or when the buffer ends mid-number.
     */
    private static int readVarInt(ByteBuffer buffer) {
        // a 32-bit var int takes at most 5 bytes
        int i = 0;
        int maxRead = Math.min(5, buffer.remaining());
        for (int j = 0; j < maxRead; j++) {
            int k = buffer.get();
            i |= (k & 0x7F) << (j * 7);
            if ((k & 0x80) != 0x80) {
                return i;
            }
        }
        throw new IllegalStateException("Tried to read illegal var int");
    }

    public static NbtSchematic readCompressed(InputStream input) throws IOException {
        return read(NbtIo.readCompressed(input, NbtAccounter.unlimitedHeap()));
    }

    /**
     * getResourceAsStream resolves a path without a leading slash against this class's package; an
     * IOException is rethrown unchecked, so callers need no throws clause.
     */
    public static NbtSchematic readCompressedClasspath(String path) {
        try (InputStream input = NbtSchematic.class.getResourceAsStream(path)) {
            if (input == null) {
                throw new IllegalArgumentException("Schematic at " + path + " not found");
            }

            return readCompressed(input);
        } catch (IOException exception) {
            throw new IllegalStateException("Error while reading schematic at " + path);
        }
    }

    /**
     * An outer Schematic compound is unwrapped if present; a missing Version counts as 0 and takes
     * the older layout path.
     */
    public static NbtSchematic read(CompoundTag tag) {
        if (tag.contains("Schematic")) {
            tag = tag.getCompound("Schematic");
        }

        int version = tag.contains("Version")
                ? tag.getInt("Version")
                : 0;
        CompoundTag blocksTag = version >= 3 ? tag.getCompound("Blocks") : tag; // older versions keep block data in the root compound

        // load offset
        Vector3i placeOffset;
        if (version >= 3) {
            placeOffset = new Vector3i(tag.getIntArray("Offset"));
        } else {
            CompoundTag metadata = tag.getCompound("Metadata");
            int offX = metadata.getInt("WEOffsetX");
            int offY = metadata.getInt("WEOffsetY");
            int offZ = metadata.getInt("WEOffsetZ");
            placeOffset = new Vector3i(offX, offY, offZ);
        }

        // load block entity data
        ListTag blockEntityTag = blocksTag.getList("BlockEntities", 10);
        Map<Vector3i, CompoundTag> blockEntities = new HashMap<>();
        for (Tag blockEntity : blockEntityTag) {
            CompoundTag entityTag = (CompoundTag) blockEntity;

            int[] bePos = entityTag.getIntArray("Pos");
            // Version 3 and later wrap the block entity's own fields in Data, while older files
            // keep them beside Pos in the same compound.
            CompoundTag dataTag = version >= 3 ? entityTag.getCompound("Data") : entityTag;
            blockEntities.put(new Vector3i(bePos), dataTag);
        }

        // load palette data, mapped from palette id to block data
        CompoundTag paletteTag = blocksTag.getCompound("Palette");
        Int2ReferenceMap<BlockData> map = new Int2ReferenceArrayMap<>(paletteTag.size());
        // Palette keys are block state strings and their values are ids. Only an exact key match
        // in UPDATES is renamed, so a renamed block written with properties keeps its old name.
        for (String blockDataStr : paletteTag.getAllKeys()) {
            String fixedBlockDataStr = UPDATES.getOrDefault(blockDataStr, blockDataStr);
            BlockData blockData = Bukkit.createBlockData(fixedBlockDataStr);
            int paletteId = paletteTag.getInt(blockDataStr);
            map.put(paletteId, blockData);
        }

        // load block data
        int width = tag.getShort("Width");
        int length = tag.getShort("Length");
        int height = tag.getShort("Height");
        BlockData[] blockDataArr = new BlockData[width * length * height];
        // Every cell starts as one shared air instance, so a palette id missing from the map
        // leaves air rather than null.
        Arrays.fill(blockDataArr, Material.AIR.createBlockData());
        int i = 0;
        ByteBuffer buf = ByteBuffer.wrap(version >= 3 ? blocksTag.getByteArray("Data") : blocksTag.getByteArray("BlockData"));
        // The stream lists cells with x fastest, then z, then y. With width 4 and length 3, entry
        // 17 gives 17 % 12 = 5, so x = 1, z = 1 and y = 1; with height 2 it is stored at 1*3*2 +
        // 1*2 + 1 = 9.
        while (buf.hasRemaining()) {
            int x = (i % (width * length)) % width;
            int y = (i / (width * length));
            int z = (i % (width * length)) / width;
            i++;

            int paletteIndex = readVarInt(buf);
            BlockData blockData = map.get(paletteIndex);
            if (blockData != null) {
                blockDataArr[x * length * height + z * height + y] = blockData;
            }
        }
        return new NbtSchematic(blockDataArr, width, height, length, blockEntities, placeOffset);
    }

    public void placeCenter(Block bottomCenter) {
        this.place0(bottomCenter, true);
    }

    public void place(Block block) {
        this.place0(block, false);
    }

    /**
     * placeOffset is cloned so that centering never changes the stored offset used by later calls.
     * Centering moves the x and z start back by half the footprint, floored, so a width of 5
     * shifts x by -2; y stays as stored.
     */
    private void place0(Block block, boolean center) {
        Preconditions.checkState(!this.destroyed, "Schematic is already destroyed");

        Vector3i offset;
        try {
            offset = (Vector3i) this.placeOffset.clone();
        } catch (CloneNotSupportedException exception) {
            throw new AssertionError(exception);
        }

        int width = this.width;
        int height = this.height;
        int length = this.length;

        if (center) {
            offset.x -= NumberConversions.floor(width / 2.);
            offset.z -= NumberConversions.floor(length / 2.);
        }

        Vector3i pos = new Vector3i();
        // pos is reused for every cell; the block entity lookup still works because Vector3i
        // compares by value, and pos itself is never stored.
        for (pos.x = 0; pos.x < width; pos.x++) {
            for (pos.y = 0; pos.y < height; pos.y++) {
                for (pos.z = 0; pos.z < length; pos.z++) {
                    Block target = block.getRelative(
                            offset.x + pos.x,
                            offset.y + pos.y,
                            offset.z + pos.z);
                    // blocks are set without applying physics
                    target.setBlockData(this.blockData[pos.x * length * height + pos.z * height + pos.y], false);

                    // load the stored block entity data, if there is any for this position
                    CompoundTag blockEntity = this.blockEntities.get(pos);
                    // Entity data is loaded only after the block is set, because it goes into the
                    // block entity of the new block. getState(false) returns the live entity, and
                    // only block entity states receive the tag.
                    if (blockEntity != null) {
                        BlockState state = target.getState(false);
                        if (state instanceof CraftBlockEntityState<?> craftState) {
                            craftState.getTileEntity().loadWithComponents(blockEntity, CraftRegistry.getMinecraftRegistry());
                        }
                    }
                }
            }
        }
    }

    public BlockBBox createBoxCenter(Block bottomCenter) {
        return this.createBox0(bottomCenter, true);
    }

    public BlockBBox createBox(Block block) {
        return this.createBox0(block, false);
    }

    /**
     * Uses only the dimensions and the offset, so unlike placing it still works after destroy; the
     * far corner is the near corner plus width, height and length.
     */
    private BlockBBox createBox0(Block block, boolean center) {
        Vector3i offset;
        try {
            offset = (Vector3i) this.placeOffset.clone();
        } catch (CloneNotSupportedException exception) {
            throw new AssertionError(exception);
        }

        int width = this.width;
        int height = this.height;
        int length = this.length;

        if (center) {
            offset.x -= NumberConversions.floor(width / 2.);
            offset.z -= NumberConversions.floor(length / 2.);
        }

        return new BlockBBox(block.getWorld(),
                block.getX() + offset.x,
                block.getY() + offset.y,
                block.getZ() + offset.z,
                block.getX() + offset.x + width,
                block.getY() + offset.y + height,
                block.getZ() + offset.z + length);
    }

    /**
     * synchronized makes the check and the set a single step, so two concurrent calls cannot both
     * pass; any second call throws IllegalStateException.
     */
    public synchronized void destroy() {
        Preconditions.checkState(!this.destroyed, "Schematic is already destroyed");
        this.destroyed = true;

        // clear data for GC
        Arrays.fill(this.blockData, null);
        this.blockEntities.clear();
    }

    public boolean isDestroyed() {
        return this.destroyed;
    }
}
