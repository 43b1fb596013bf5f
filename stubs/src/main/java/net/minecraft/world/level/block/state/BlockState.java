// Stand-in for net.minecraft.world.level.block.state.BlockState, from the Minecraft server: only what Elements calls.
package net.minecraft.world.level.block.state;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;
import org.bukkit.craftbukkit.util.CraftMagicNumbers;

// A block with property values, kept serialized ("axis" -> "x") as the Bukkit block data writes them.
// Block.stateOf keeps one instance per combination, so states compare by identity.
public final class BlockState {
    private final Block block;
    private final SortedMap<String, String> values;

    public BlockState(Block block, Map<String, String> values) {
        this.block = block;
        this.values = Collections.unmodifiableSortedMap(new TreeMap<>(values));
    }

    public Block getBlock() { return this.block; }

    // The property values by name, sorted by name.
    public SortedMap<String, String> getValues() { return this.values; }

    public boolean is(Block block) { return this.block == block; }

    public boolean is(TagKey<Block> tag) {
        return BuiltInRegistries.BLOCK.getTag(tag).map(blocks -> blocks.contains(this.block)).orElse(false);
    }

    public boolean isAir() {
        String id = BuiltInRegistries.BLOCK.getKey(this.block).getPath();
        return id.equals("air") || id.equals("cave_air") || id.equals("void_air");
    }

    /**
     * Any property is accepted here, while the server throws for a property that the block does
     * not have.
     */
    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        Map<String, String> values = new HashMap<>(this.values);
        values.put(property.name(), value instanceof Enum<?> e ? e.name().toLowerCase(Locale.ROOT) : String.valueOf(value));
        return this.block.stateOf(values);
    }

    // There are no collision shapes here: a solid block counts as a full cube.
    public boolean isCollisionShapeFullBlock(LevelAccessor level, BlockPos pos) {
        return CraftMagicNumbers.getMaterial(this.block).isSolid();
    }
}
