// Stand-in for org.bukkit.block.data.BlockData, from the Paper API: only what Elements calls.
package org.bukkit.block.data;

import org.bukkit.block.BlockState;
import org.bukkit.block.structure.StructureRotation;

public interface BlockData extends java.lang.Cloneable {
    String getAsString(boolean hideUnspecified);

    void rotate(StructureRotation rotation);

    BlockState createBlockState();

    BlockData clone();
}
