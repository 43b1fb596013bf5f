/*
 * Holds the chocolate-boss settings that Configurate maps from the "chocolate-boss" section. Each
 * field starts with its default value, and the getters only return the fields.
 */
package dev.evvivio.elements.config;

import dev.evvivio.cloudcore.util.EntityPosition;

import org.spongepowered.configurate.objectmapping.ConfigSerializable;

@ConfigSerializable
public final class ChocolateBossConfig {

    private EntityPosition spawnPosition = EntityPosition.entity(-99.5, 65.125, -99.5, 0, -7.2F);
    private EntityPosition bossSpawnPosition = EntityPosition.entity(-99.5, 65, -41.5, 180, 0);

    private int bossSize = 60;

    /**
     * Package-private so ConfigKeys23 can build the default instance through
     * ChocolateBossConfig::new.
     */
    ChocolateBossConfig() {
    }

    public EntityPosition getSpawnPosition() {
        return this.spawnPosition;
    }

    public EntityPosition getBossSpawnPosition() {
        return this.bossSpawnPosition;
    }

    public int getBossSize() {
        return this.bossSize;
    }
}
