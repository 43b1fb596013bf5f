// Stand-in for net.minecraft.world.level.block.entity.BlockEntity, from the Minecraft server: only what Elements calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;

// The extra data of a block. A plain block entity keeps the last loaded NBT as its data.
public class BlockEntity {
    protected final BlockEntityType<?> type;
    protected final BlockPos pos;
    protected final BlockState blockState;
    protected CompoundTag data = new CompoundTag();

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState blockState) {
        this.type = type;
        this.pos = pos;
        this.blockState = blockState;
    }

    public BlockEntityType<?> getType() { return this.type; }

    public BlockPos getBlockPos() { return this.pos; }

    /**
     * This stub only passes the tag on, while the server also reads the tag's data components
     * here.
     */
    public void loadWithComponents(CompoundTag tag, RegistryAccess registries) {
        this.loadAdditional(tag, registries);
    }

    protected void loadAdditional(CompoundTag tag, RegistryAccess registries) {
        this.data = tag.copy();
    }

    // A detached copy, as a block state snapshot holds it.
    public BlockEntity copy() {
        BlockEntity copy = new BlockEntity(this.type, this.pos, this.blockState);
        copy.data = this.data.copy();
        return copy;
    }
}
