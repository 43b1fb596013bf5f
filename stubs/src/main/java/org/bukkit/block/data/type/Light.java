// Stand-in for org.bukkit.block.data.type.Light, from the Paper API: only what Elements calls.
package org.bukkit.block.data.type;

public interface Light extends org.bukkit.block.data.Waterlogged {
    void setLevel(int level);
}
