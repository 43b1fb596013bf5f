// Stand-in for org.bukkit.craftbukkit.block.CraftBlockEntityState, from CraftBukkit (the Paper server's implementation classes): only what Elements calls.
package org.bukkit.craftbukkit.block;

public abstract class CraftBlockEntityState<T extends net.minecraft.world.level.block.entity.BlockEntity> implements org.bukkit.block.BlockState {
    public abstract T getTileEntity();
}
