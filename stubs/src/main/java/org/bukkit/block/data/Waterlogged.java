// Stand-in for org.bukkit.block.data.Waterlogged, from the Paper API: only what Elements calls.
package org.bukkit.block.data;

public interface Waterlogged extends org.bukkit.block.data.BlockData {
    void setWaterlogged(boolean waterlogged);
}
