/*
 * Record of defaults for the pumpkin villager area: a goal block, the schematic to place and named
 * villager positions, with the goal block and the schematic origin both at (-91, 80, -23).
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
public record PumpkinVillagerConfig(
        BlockPosition goalPos,
        StartHandler.SchematicConfig schematic,
        Map<String, EntityPosition> villagers
) {

    /**
     * Villager y values of 80 match the goal block's y. Map.of keeps the map unmodifiable and
     * would throw on a repeated name, and the .5 in each x and z centres the point in its block.
     */
    public static PumpkinVillagerConfig createDefault() {
        return new PumpkinVillagerConfig(
                block(-91, 80, -23),
                new StartHandler.SchematicConfig(
                        block(-91, 80, -23),
                        "pumpkin_villager"
                ),
                Map.of(
                        "pumpkin_farmer", entity(-118.5, 80, -22.5, -90.0f, 0.0f),
                        "pumpkin_farmer_trainee", entity(-98.5, 80, -12.5, 180.0f, 0.0f),
                        "severus", entity(-100.5, 80, -9.5, 90.0f, 0.0f)
                )
        );
    }
}
