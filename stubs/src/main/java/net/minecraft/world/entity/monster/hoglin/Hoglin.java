// Stand-in for net.minecraft.world.entity.monster.hoglin.Hoglin, from the Minecraft server: only what Elements calls.
package net.minecraft.world.entity.monster.hoglin;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;

public class Hoglin extends Mob {
    public Hoglin(EntityType<? extends Hoglin> type, Level level) {
        super(type, level);
    }

    // Hoglins don't spawn on nether wart blocks.
    public static boolean checkHoglinSpawnRules(EntityType<Hoglin> type, LevelAccessor level, BlockPos pos) {
        return !level.getBlockState(pos.below()).is(Blocks.NETHER_WART_BLOCK);
    }
}
