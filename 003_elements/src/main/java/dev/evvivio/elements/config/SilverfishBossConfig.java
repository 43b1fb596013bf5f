/*
 * Record with player and boss spawn points, the altar block and the boss scale. The default boss
 * point (-0.5, 66.125, -0.5) falls in block (-1, 66, -1), the altar itself, 16 blocks along x from
 * the player spawn. Its scale of 10.0 is the largest of the boss defaults.
 */
package dev.evvivio.elements.config;

import dev.evvivio.cloudcore.util.EntityPosition;

import io.papermc.paper.math.BlockPosition;

import org.spongepowered.configurate.objectmapping.ConfigSerializable;

import static dev.evvivio.cloudcore.util.EntityPosition.entity;
import static io.papermc.paper.math.Position.block;

@ConfigSerializable
public record SilverfishBossConfig(
        EntityPosition spawnPosition,
        EntityPosition bossSpawnPosition,
        BlockPosition altarPosition,
        double bossScale
) {

    public static SilverfishBossConfig createDefault() {
        return new SilverfishBossConfig(
                entity(-16.5, 65.125, -0.5, -90.0f, 0.0f),
                entity(-0.5, 66.125, -0.5, 90.0f, 0.0f),
                block(-1, 66, -1),
                10.0
        );
    }
}
