/*
 * A record, serialized by Configurate, that holds the positions used around the allay boss.
 * createDefault supplies fixed coordinates and a boss scale of 10.
 */
package dev.evvivio.elements.config;

import dev.evvivio.cloudcore.util.EntityPosition;

import io.papermc.paper.math.BlockPosition;
import io.papermc.paper.math.Position;

import org.spongepowered.configurate.objectmapping.ConfigSerializable;

@ConfigSerializable
public record AllayBossConfig(
        EntityPosition shrunkSpawnPosition,
        BlockPosition shrunkPortalTriggerPosition,
        EntityPosition spawnPosition,
        EntityPosition bossSpawnPosition,
        BlockPosition altarPosition,
        double bossScale) {

    /**
     * The boss spawn (-23.5, 68, -23.5) is the center of the altar block (-24, 68, -24), because
     * the block at -24 spans -24 to -23.
     */
    public static AllayBossConfig createDefault() {
        return new AllayBossConfig(
                EntityPosition.entity(-8.5, 65.25, 0.5, 180f, 0f),
                Position.block(-9, 65, -9),
                EntityPosition.entity(-38.5, 67.25, -23.5, -90f, 0f),
                EntityPosition.entity(-23.5, 68, -23.5, 90f, 0f),
                Position.block(-24, 68, -24),
                10);
    }
}
