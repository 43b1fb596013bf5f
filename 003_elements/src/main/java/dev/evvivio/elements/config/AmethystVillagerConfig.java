/*
 * A record, serialized by Configurate, for the amethyst villager area: a goal block, a schematic
 * to place, and villager spawn positions keyed by name.
 */
package dev.evvivio.elements.config;

import dev.evvivio.cloudcore.util.EntityPosition;
import dev.evvivio.elements.content.StartHandler;

import io.papermc.paper.math.BlockPosition;
import io.papermc.paper.math.Position;

import java.util.Map;

import org.spongepowered.configurate.objectmapping.ConfigSerializable;

@ConfigSerializable
public record AmethystVillagerConfig(
        BlockPosition goalPos,
        StartHandler.SchematicConfig schematic,
        Map<String, EntityPosition> villagers) {

    /**
     * The goal position equals the schematic origin (-68, 80, -18). Map.of makes the default
     * villager map immutable and rejects duplicate keys or null values.
     */
    public static AmethystVillagerConfig createDefault() {
        return new AmethystVillagerConfig(
                Position.block(-68, 80, -18),
                new StartHandler.SchematicConfig(Position.block(-68, 80, -18), "amethyst_villager"),
                Map.of(
                        "filius", EntityPosition.entity(-54.5, 80, -7.5, 0f, 0f),
                        "amethyst_farmer_trainee", EntityPosition.entity(-57.5, 80, -9.5, 90f, 0f),
                        "crystal_collector", EntityPosition.entity(-67.5, 80, 13.5, 180f, 0f)
                )
        );
    }
}
