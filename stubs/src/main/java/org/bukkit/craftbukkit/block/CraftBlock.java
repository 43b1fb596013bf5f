// Stand-in for org.bukkit.craftbukkit.block.CraftBlock, from CraftBukkit (the Paper server's implementation classes): only what Elements calls.
package org.bukkit.craftbukkit.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.LevelAccessor;
import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.craftbukkit.CraftWorld;

public abstract class CraftBlock implements org.bukkit.block.Block {
    // The block of the world whose handle is the level's server level.
    public static CraftBlock at(LevelAccessor level, BlockPos pos) {
        ServerLevel handle = level.getMinecraftWorld();
        for (World world : Bukkit.getWorlds()) {
            if (((CraftWorld) world).getHandle() == handle) return (CraftBlock) world.getBlockAt(pos.getX(), pos.getY(), pos.getZ());
        }
        throw new IllegalArgumentException("No world for level " + level);
    }

    public abstract LevelAccessor getHandle();

    public abstract BlockPos getPosition();
}
