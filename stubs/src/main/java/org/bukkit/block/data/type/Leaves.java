// Stand-in for org.bukkit.block.data.type.Leaves, from the Paper API: only what Elements calls.
package org.bukkit.block.data.type;

public interface Leaves extends org.bukkit.block.data.Waterlogged {
    void setPersistent(boolean persistent);

    void setDistance(int distance);

    int getMinimumDistance();
}
