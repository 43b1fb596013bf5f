/*
 * Record of defaults for the level tree: its schematic placed from (-23, 81, -11), an int kept as
 * waterSpawnThreshold, and the cocoa beans, each a block position with its block data.
 */
package dev.evvivio.elements.config;

import dev.evvivio.elements.content.StartHandler;

import io.papermc.paper.math.BlockPosition;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.type.Cocoa;
import org.spongepowered.configurate.objectmapping.ConfigSerializable;

import static io.papermc.paper.math.Position.block;

@ConfigSerializable
public record LevelTreeConfig(
        StartHandler.SchematicConfig schematic,
        int waterSpawnThreshold,
        List<BeanEntry> beans
) {

    /**
     * Builds one bean at (-23, 84, -12), three blocks above and one north of the schematic origin.
     * The consumer's cast to Cocoa holds because COCOA yields that data type, and it sets the
     * highest age and south facing. List.of keeps the list unmodifiable.
     */
    public static LevelTreeConfig createDefault() {
        return new LevelTreeConfig(
                new StartHandler.SchematicConfig(
                        block(-23, 81, -11),
                        "level_tree"
                ),
                100,
                List.of(
                        new BeanEntry(
                            block(-23, 84, -12),
                            Material.COCOA.createBlockData(data -> {
                                ((Cocoa) data).setAge(((Cocoa) data).getMaximumAge());
                                ((Cocoa) data).setFacing(BlockFace.SOUTH);
                            })
                        )
                )
        );
    }

    /**
     * Pairs a block position with the full block data to place there.
     */
    @ConfigSerializable
    public record BeanEntry(BlockPosition pos, BlockData block) {
    }
}
