// Stand-in for org.bukkit.craftbukkit.block.data.CraftBlockData, from CraftBukkit (the Paper server's implementation classes): only what Elements calls.
package org.bukkit.craftbukkit.block.data;

import net.minecraft.world.level.block.state.BlockState;

public interface CraftBlockData extends org.bukkit.block.data.BlockData {
    BlockState getState();
}
