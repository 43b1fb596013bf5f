// Stand-in for org.bukkit.block.data.Directional, from the Paper API: only what Elements calls.
package org.bukkit.block.data;

import org.bukkit.block.BlockFace;

public interface Directional extends org.bukkit.block.data.BlockData {
    BlockFace getFacing();

    void setFacing(BlockFace facing);
}
