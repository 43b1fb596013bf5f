// Stand-in for org.bukkit.block.data.Orientable, from the Paper API: only what Elements calls.
package org.bukkit.block.data;

import org.bukkit.Axis;

public interface Orientable extends org.bukkit.block.data.BlockData {
    Axis getAxis();

    void setAxis(Axis axis);
}
