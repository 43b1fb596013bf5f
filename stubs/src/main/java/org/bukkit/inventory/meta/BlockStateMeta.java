// Stand-in for org.bukkit.inventory.meta.BlockStateMeta, from the Paper API: only what Elements calls.
package org.bukkit.inventory.meta;

import org.bukkit.block.BlockState;

public interface BlockStateMeta extends ItemMeta {
    void setBlockState(BlockState blockState);
}
