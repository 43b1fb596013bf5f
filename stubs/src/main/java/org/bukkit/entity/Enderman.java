// Stand-in for org.bukkit.entity.Enderman, from the Paper API: only what Elements calls.
package org.bukkit.entity;

import org.bukkit.block.data.BlockData;

public interface Enderman extends org.bukkit.entity.Mob {
    void setCarriedBlock(BlockData blockData);
}
