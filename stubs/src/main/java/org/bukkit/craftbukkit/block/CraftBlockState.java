// Stand-in for org.bukkit.craftbukkit.block.CraftBlockState, from CraftBukkit: a block's data taken at one moment.
package org.bukkit.craftbukkit.block;

import com.google.common.base.Preconditions;
import org.bukkit.Material;
import org.bukkit.block.BlockState;
import org.bukkit.block.data.BlockData;
import org.bukkit.craftbukkit.block.data.CraftBlockData;

// Holds its own copy of the data; update writes it back. A state made from block data alone is not placed (no block).
public class CraftBlockState implements BlockState {
    private final CraftBlock block;
    private CraftBlockData data;

    public CraftBlockState(CraftBlock block, CraftBlockData data) {
        this.block = block;
        this.data = (CraftBlockData) data.clone();
    }

    public boolean isPlaced() { return this.block != null; }

    @Override
    public CraftBlock getBlock() {
        Preconditions.checkState(this.block != null, "The block state is not placed");
        return this.block;
    }

    @Override
    public Material getType() { return this.data.getMaterial(); }

    @Override
    public BlockData getBlockData() { return this.data.clone(); }

    @Override
    public void setBlockData(BlockData data) { this.data = (CraftBlockData) data.clone(); }

    // Without force, fails when the block no longer has this state's type.
    @Override
    public boolean update(boolean force, boolean applyPhysics) {
        if (this.block == null) return true;
        if (!force && this.block.getType() != this.getType()) return false;
        this.block.setBlockData(this.data, applyPhysics);
        return true;
    }

    @Override
    public String toString() { return "CraftBlockState{" + this.block + ", " + this.data.getAsString(true) + "}"; }
}
