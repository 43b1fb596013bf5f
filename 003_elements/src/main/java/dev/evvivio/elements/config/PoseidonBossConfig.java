/*
 * Record with player and boss spawn points, the altar block and the boss scale. By default the
 * boss at (0.5, 73, 0.5) stands in the altar's column at x 0, z 0, with the altar four blocks
 * higher at y 77.
 */
package dev.evvivio.elements.config;

import dev.evvivio.cloudcore.util.EntityPosition;

import io.papermc.paper.math.BlockPosition;

import org.spongepowered.configurate.objectmapping.ConfigSerializable;

import static dev.evvivio.cloudcore.util.EntityPosition.entity;
import static io.papermc.paper.math.Position.block;

@ConfigSerializable
public record PoseidonBossConfig(
        EntityPosition spawnPosition,
        EntityPosition bossSpawnPosition,
        BlockPosition altarPosition,
        double bossScale
) {

    public static PoseidonBossConfig createDefault() {
        return new PoseidonBossConfig(
                entity(7.5, 75, 0, 90, 0.0f),
                entity(0.5, 73, 0.5, -90, 0.0f),
                block(0, 77, 0),
                2.0
        );
    }
}
