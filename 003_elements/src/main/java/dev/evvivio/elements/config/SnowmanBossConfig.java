/*
 * Record with player and boss spawn points, the altar block and the boss scale. The default boss
 * point (-0.5, 68, -0.5) is centred on altar block (-1, 68, -1), 16 blocks along z from the player
 * spawn at z 15.5.
 */
package dev.evvivio.elements.config;

import dev.evvivio.cloudcore.util.EntityPosition;

import io.papermc.paper.math.BlockPosition;

import org.spongepowered.configurate.objectmapping.ConfigSerializable;

import static dev.evvivio.cloudcore.util.EntityPosition.entity;
import static io.papermc.paper.math.Position.block;

@ConfigSerializable
public record SnowmanBossConfig(
        EntityPosition spawnPosition,
        EntityPosition bossSpawnPosition,
        BlockPosition altarPosition,
        double bossScale
) {

    public static SnowmanBossConfig createDefault() {
        return new SnowmanBossConfig(
                entity(-0.5, 67, 15.5, 180, 0.0f),
                entity(-0.5, 68, -0.5, 0, 0.0f),
                block(-1, 68, -1),
                2.5
        );
    }
}
