// Stand-in for net.minecraft.world.level.block.Block, from the Minecraft server: only what Elements calls.
package net.minecraft.world.level.block;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

// A block kind; its id is its key in BuiltInRegistries.BLOCK. Its default state has no property set.
public class Block extends BlockBehaviour {
    private final Map<Map<String, String>, BlockState> states = new ConcurrentHashMap<>();

    public BlockState defaultBlockState() {
        return this.stateOf(Map.of());
    }

    // The one state of this block with these values (property name -> serialized value).
    public BlockState stateOf(Map<String, String> values) {
        // Any property names and values are accepted here, while the server's states hold only the
        // block's own properties.
        return this.states.computeIfAbsent(Map.copyOf(values), key -> new BlockState(this, key));
    }
}
