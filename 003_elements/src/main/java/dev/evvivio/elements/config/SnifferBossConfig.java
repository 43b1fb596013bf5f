/*
 * Record with player and boss spawn points, the altar block and the boss scale. The defaults use
 * the panda layout's x and z, with the boss point and altar one block lower: the boss at (-23.5,
 * 66, -24.5) sits centred on altar block (-24, 66, -25).
 */
package dev.evvivio.elements.config;

import dev.evvivio.cloudcore.util.EntityPosition;

import io.papermc.paper.math.BlockPosition;

import org.spongepowered.configurate.objectmapping.ConfigSerializable;

import static dev.evvivio.cloudcore.util.EntityPosition.entity;
import static io.papermc.paper.math.Position.block;

@ConfigSerializable
public record SnifferBossConfig(
        EntityPosition spawnPosition,
        EntityPosition bossSpawnPosition,
        BlockPosition altarPosition,
        double bossScale
) {

    public static SnifferBossConfig createDefault() {
        return new SnifferBossConfig(
                entity(-23.5, 65.000, -38.5, 0.0f, 0.0f),
                entity(-23.5, 66, -24.5, 180, 0.0f),
                block(-24, 66, -25),
                2.5
        );
    }
}
