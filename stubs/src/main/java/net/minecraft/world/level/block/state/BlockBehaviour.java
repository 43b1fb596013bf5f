// Stand-in for net.minecraft.world.level.block.state.BlockBehaviour, from the Minecraft server: only what Elements calls.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelAccessor;

public abstract class BlockBehaviour {
    public interface StatePredicate {
        boolean test(BlockState state, LevelAccessor level, BlockPos pos);
    }
}
