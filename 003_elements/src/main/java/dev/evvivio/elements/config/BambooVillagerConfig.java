/*
 * A record, serialized by Configurate, for the bamboo villager area: a goal block, a schematic to
 * place, and villager spawn positions keyed by name.
 */
package dev.evvivio.elements.config;

import dev.evvivio.cloudcore.util.EntityPosition;
import dev.evvivio.elements.content.StartHandler;

import io.papermc.paper.math.BlockPosition;
import io.papermc.paper.math.Position;

import java.util.Map;

import org.spongepowered.configurate.objectmapping.ConfigSerializable;

@ConfigSerializable
public record BambooVillagerConfig(
        BlockPosition goalPos,
        StartHandler.SchematicConfig schematic,
        Map<String, EntityPosition> villagers) {

    /**
     * The defaults put both the goal and the schematic origin at (22, 80, -18). Villager x and z
     * values ending in .5 center each villager on its block, and the yaw sets which way it faces.
     */
    public static BambooVillagerConfig createDefault() {
        return new BambooVillagerConfig(
                Position.block(22, 80, -18),
                new StartHandler.SchematicConfig(Position.block(22, 80, -18), "bamboo_villager"),
                Map.of(
                        "bamboo_farmer", EntityPosition.entity(22.5, 80, 13.5, 180f, 0f),
                        "bamboo_farmer_trainee", EntityPosition.entity(32.5, 80, -9.5, 90f, 0f),
                        "sinus", EntityPosition.entity(35.5, 80, -7.5, 0f, 0f)
                )
        );
    }
}
