// Stand-in for org.bukkit.craftbukkit.block.CraftBlock, from CraftBukkit: a position in a world, read through the world.
package org.bukkit.craftbukkit.block;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import org.bukkit.Chunk;
import org.bukkit.GameRule;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.data.BlockData;
import org.bukkit.craftbukkit.CraftWorld;
import org.bukkit.craftbukkit.block.data.CraftBlockData;
import org.bukkit.craftbukkit.inventory.CraftItemStack;
import org.bukkit.craftbukkit.util.CraftMagicNumbers;
import org.bukkit.entity.Entity;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.BoundingBox;
import org.bukkit.util.VoxelShape;

public class CraftBlock implements Block {
    // Blocks that exist only placed: no item has their id.
    private static final Set<String> NO_ITEM = Set.of("WATER", "COCOA", "CARROTS", "POTATOES", "BEETROOTS", "KELP_PLANT");

    private final CraftWorld world;
    private final int x, y, z;

    public CraftBlock(CraftWorld world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static CraftBlock at(LevelAccessor level, BlockPos pos) {
        return new CraftBlock(level.getMinecraftWorld().getWorld(), pos.getX(), pos.getY(), pos.getZ());
    }

    public ServerLevel getHandle() { return this.world.getHandle(); }

    public BlockPos getPosition() { return new BlockPos(this.x, this.y, this.z); }

    @Override
    public CraftWorld getWorld() { return this.world; }

    @Override
    public Chunk getChunk() { return this.world.getChunkAt(this.x >> 4, this.z >> 4); }

    @Override
    public int getX() { return this.x; }

    @Override
    public int getY() { return this.y; }

    @Override
    public int getZ() { return this.z; }

    @Override
    public Location getLocation() { return new Location(this.world, this.x, this.y, this.z); }

    @Override
    public Block getRelative(int modX, int modY, int modZ) { return this.world.getBlockAt(this.x + modX, this.y + modY, this.z + modZ); }

    @Override
    public Block getRelative(BlockFace face) { return this.getRelative(face, 1); }

    @Override
    public Block getRelative(BlockFace face, int distance) {
        return this.getRelative(face.getModX() * distance, face.getModY() * distance, face.getModZ() * distance);
    }

    @Override
    public Material getType() { return this.world.getType(this.x, this.y, this.z); }

    @Override
    public void setType(Material type) { this.setType(type, true); }

    @Override
    public void setType(Material type, boolean applyPhysics) { this.setBlockData(CraftBlockData.of(type), applyPhysics); }

    // A copy: changing it does not change the block.
    @Override
    public BlockData getBlockData() { return CraftBlockData.fromState(this.getHandle().getBlockState(this.getPosition())); }

    @Override
    public void setBlockData(BlockData data) { this.setBlockData(data, true); }

    @Override
    public void setBlockData(BlockData data, boolean applyPhysics) {
        this.getHandle().setBlock(this.getPosition(), ((CraftBlockData) data).getState(), applyPhysics ? 3 : 2 | 16);
    }

    @Override
    public BlockState getState() { return this.getState(true); }

    // useSnapshot = false: the state works on the block's own block entity.
    @Override
    public BlockState getState(boolean useSnapshot) {
        BlockEntity entity = this.getHandle().getBlockEntity(this.getPosition());
        return CraftBlockStates.stateOf(this, (CraftBlockData) this.getBlockData(), entity != null && useSnapshot ? entity.copy() : entity, useSnapshot);
    }

    @Override
    public boolean isEmpty() { return this.getType().isAir(); }

    @Override
    public boolean isCollidable() { return this.getType().isSolid(); }

    // A solid block is a full cube; others have no collision box.
    @Override
    public VoxelShape getCollisionShape() {
        // CraftBukkit builds this shape from the block state's own collision boxes, so a slab,
        // fence or stair gets its real boxes there rather than the single unit cube given here.
        List<BoundingBox> boxes = this.isCollidable() ? List.of(new BoundingBox(0, 0, 0, 1, 1, 1)) : List.of();
        return () -> boxes;
    }

    // Turns the block into air and drops its drops (if the world's doTileDrops allows); false for air.
    @Override
    public boolean breakNaturally() {
        if (this.isEmpty()) return false;
        Collection<ItemStack> drops = this.getDrops(null, null);
        this.setType(Material.AIR);
        if (this.world.getGameRuleValue(GameRule.DO_TILE_DROPS)) {
            Location center = this.getLocation().add(0.5, 0.5, 0.5);
            drops.forEach(drop -> this.world.dropItemNaturally(center, drop));
        }
        return true;
    }

    // There is no game loot: the block's own material, one item, unless nothing can hold it as an item.
    @Override
    public Collection<ItemStack> getDrops(ItemStack tool, Entity entity) {
        // The tool and entity arguments are ignored, unlike CraftBukkit, where they go into the
        // block's loot table so that, for example, silk touch or fortune changes the drops.
        Material type = this.getType();
        String name = type.name();
        List<ItemStack> drops = new ArrayList<>();
        if (!type.isAir() && !NO_ITEM.contains(name) && !name.startsWith("POTTED_") && !name.endsWith("_PORTAL")
                && !name.endsWith("_STEM") && !name.endsWith("_CROP")) {
            drops.add(CraftItemStack.asCraftMirror(new net.minecraft.world.item.ItemStack(CraftMagicNumbers.getItem(type), 1)));
        }
        return drops;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CraftBlock block && block.world == this.world && block.x == this.x && block.y == this.y && block.z == this.z;
    }

    @Override
    public int hashCode() { return Objects.hash(this.world.getKey(), this.x, this.y, this.z); }

    @Override
    public String toString() { return "CraftBlock{" + this.world.getKey() + " " + this.x + "," + this.y + "," + this.z + "}"; }
}
