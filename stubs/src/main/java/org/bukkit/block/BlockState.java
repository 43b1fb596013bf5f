// Stand-in for org.bukkit.block.BlockState, from the Paper API: only what Elements calls.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.block.data.BlockData;

public interface BlockState {
    Block getBlock();

    Material getType();

    BlockData getBlockData();

    void setBlockData(BlockData data);

    boolean update(boolean force, boolean applyPhysics);
}
