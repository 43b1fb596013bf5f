// Stand-in for net.minecraft.world.level.LevelAccessor, from the Minecraft server: only what Elements calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

// The blocks of a world.
public interface LevelAccessor {
    BlockState getBlockState(BlockPos pos);

    // flags: 1 updates neighbours, 2 sends the change to clients, 16 skips shape updates
    boolean setBlock(BlockPos pos, BlockState state, int flags);

    int getMinBuildHeight();

    ServerLevel getMinecraftWorld();
}
