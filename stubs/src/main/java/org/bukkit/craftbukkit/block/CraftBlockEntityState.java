// Stand-in for org.bukkit.craftbukkit.block.CraftBlockEntityState, from CraftBukkit: a block state with its block entity.
package org.bukkit.craftbukkit.block;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import org.bukkit.craftbukkit.block.data.CraftBlockData;

// The block entity is the world's own (live) one, or a copy for a snapshot that update puts back.
public class CraftBlockEntityState<T extends BlockEntity> extends CraftBlockState {
    private final T tileEntity;
    private final boolean snapshot;

    public CraftBlockEntityState(CraftBlock block, CraftBlockData data, T tileEntity, boolean snapshot) {
        super(block, data);
        this.tileEntity = tileEntity;
        this.snapshot = snapshot;
    }

    public T getTileEntity() { return this.tileEntity; }

    @Override
    public boolean update(boolean force, boolean applyPhysics) {
        if (!super.update(force, applyPhysics)) return false;
        if (this.snapshot && this.isPlaced()) {
            ServerLevel level = this.getBlock().getHandle();
            BlockEntity current = level.getBlockEntity(this.getBlock().getPosition());
            if (current != null && current.getType() == this.tileEntity.getType()) {
                level.setBlockEntity(this.tileEntity.copy());
            }
        }
        return true;
    }
}
