// Stand-in for net.minecraft.world.level.block.state.BlockState, from the Minecraft server: only what Elements calls.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;
import org.bukkit.craftbukkit.util.CraftMagicNumbers;

// A block with property values. Block.stateOf keeps one instance per combination, so states compare by identity.
public final class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = values;
    }

    public boolean is(Block block) { return this.block == block; }

    public boolean is(TagKey<Block> tag) {
        return BuiltInRegistries.BLOCK.getTag(tag).map(blocks -> blocks.contains(this.block)).orElse(false);
    }

    public boolean isAir() {
        String id = BuiltInRegistries.BLOCK.getKey(this.block).getPath();
        return id.equals("air") || id.equals("cave_air") || id.equals("void_air");
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        Map<Property<?>, Comparable<?>> values = new HashMap<>(this.values);
        values.put(property, value);
        return this.block.stateOf(values);
    }

    // There are no collision shapes here: a solid block counts as a full cube.
    public boolean isCollisionShapeFullBlock(LevelAccessor level, BlockPos pos) {
        return CraftMagicNumbers.getMaterial(this.block).isSolid();
    }
}
