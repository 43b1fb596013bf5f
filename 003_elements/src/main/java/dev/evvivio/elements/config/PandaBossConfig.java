/*
 * Record with player and boss spawn points, the altar block and the boss scale. The default boss
 * point (-23.5, 67, -24.5) lies at the centre of the altar block (-24, 67, -25), 14 blocks along z
 * from the player spawn at -38.5.
 */
package dev.evvivio.elements.config;

import dev.evvivio.cloudcore.util.EntityPosition;

import io.papermc.paper.math.BlockPosition;

import org.spongepowered.configurate.objectmapping.ConfigSerializable;

import static dev.evvivio.cloudcore.util.EntityPosition.entity;
import static io.papermc.paper.math.Position.block;

@ConfigSerializable
public record PandaBossConfig(
        EntityPosition spawnPosition,
        EntityPosition bossSpawnPosition,
        BlockPosition altarPosition,
        double bossScale
) {

    public static PandaBossConfig createDefault() {
        return new PandaBossConfig(
                entity(-23.5, 66.250, -38.5, 0.0f, 0.0f),
                entity(-23.5, 67, -24.5, 180, 0.0f),
                block(-24, 67, -25),
                2.0
        );
    }
}
