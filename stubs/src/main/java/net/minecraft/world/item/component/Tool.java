// Stand-in for net.minecraft.world.item.component.Tool, from the Minecraft server: only what Elements calls.
package net.minecraft.world.item.component;

import java.util.List;
import java.util.Optional;
import net.minecraft.core.HolderSet;
import net.minecraft.world.level.block.Block;

// Mining rules of a tool: the first rule whose blocks match gives the speed and whether drops come.
public record Tool(List<Rule> rules, float defaultMiningSpeed, int damagePerBlock) {
    public record Rule(HolderSet<Block> blocks, Optional<Float> speed, Optional<Boolean> correctForDrops) {
    }
}
