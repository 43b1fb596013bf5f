/*
 * Record for the torchflower villager area: a goal block, the schematic, two named villager
 * positions and a separate elementiusGoalPos, with the goal block and the schematic origin both at
 * (45, 80, -23).
 */
package dev.evvivio.elements.config;

import dev.evvivio.cloudcore.util.EntityPosition;
import dev.evvivio.elements.content.StartHandler;

import io.papermc.paper.math.BlockPosition;

import java.util.Map;

import org.spongepowered.configurate.objectmapping.ConfigSerializable;

import static dev.evvivio.cloudcore.util.EntityPosition.entity;
import static io.papermc.paper.math.Position.block;

@ConfigSerializable
public record TorchflowerVillagerConfig(
        BlockPosition goalPos,
        StartHandler.SchematicConfig schematic,
        Map<String, EntityPosition> villagers,
        EntityPosition elementiusGoalPos
) {

    /**
     * elementiusGoalPos (65.5, 87, -38.0) lies 10 blocks further along x and 7 higher than the
     * elementius villager at (55.5, 80, -35.5). Map.of keeps the villager map unmodifiable and
     * would throw on a repeated name.
     */
    public static TorchflowerVillagerConfig createDefault() {
        return new TorchflowerVillagerConfig(
                block(45, 80, -23),
                new StartHandler.SchematicConfig(
                        block(45, 80, -23),
                        "torchflower_villager"
                ),
                Map.of(
                        "spice_trader", entity(76.5, 80, -22.5, 90.0f, 0.0f),
                        "elementius", entity(55.5, 80, -35.5, -90.0f, 0.0f)
                ),
                entity(65.5, 87, -38.0, 0.0f, 0.0f)
        );
    }
}
