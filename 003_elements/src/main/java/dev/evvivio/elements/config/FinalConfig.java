/*
 * Record section for the final area: a goal block position, one schematic config and a map of
 * named entity positions. The default puts the goal and the schematic at the same block (22, 80,
 * -28) and leaves the map empty.
 */
package dev.evvivio.elements.config;

import dev.evvivio.cloudcore.util.EntityPosition;
import dev.evvivio.elements.content.StartHandler;

import io.papermc.paper.math.BlockPosition;
import io.papermc.paper.math.Position;

import java.util.Map;

import org.spongepowered.configurate.objectmapping.ConfigSerializable;

@ConfigSerializable
public record FinalConfig(BlockPosition goalPos, StartHandler.SchematicConfig schematic,
                          Map<String, EntityPosition> villagers) {

    public static FinalConfig createDefault() {
        return new FinalConfig(Position.block(22, 80, -28),
                new StartHandler.SchematicConfig(Position.block(22, 80, -28), "final"),
                Map.of());
    }
}
