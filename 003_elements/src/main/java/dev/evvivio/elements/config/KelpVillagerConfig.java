/*
 * Record of defaults for the kelp villager area: a goal block, the schematic to place and named
 * villager positions, with createDefault putting the goal block and the schematic origin both at
 * (-68, 80, -28).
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
public record KelpVillagerConfig(
        BlockPosition goalPos,
        StartHandler.SchematicConfig schematic,
        Map<String, EntityPosition> villagers
) {

    /**
     * Map.of makes the villager map unmodifiable and would throw on a repeated name. Each x and z
     * ends in .5, the centre of a block.
     */
    public static KelpVillagerConfig createDefault() {
        return new KelpVillagerConfig(
                block(-68, 80, -28),
                new StartHandler.SchematicConfig(
                        block(-68, 80, -28),
                        "kelp_villager"
                ),
                Map.of(
                        "diver", entity(-67.5, 80.0, -56.5, 0.0f, 0.0f),
                        "farmer_trainee", entity(-77.5, 80.0, -35.5, -90.0f, 0.0f),
                        "albus", entity(-80.5, 80.0, -37.5, 180.0f, 0.0f)
                )
        );
    }
}
