// Stand-in for org.bukkit.event.entity.CreatureSpawnEvent, from the Paper API: only what Elements calls.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

/** Shares EntitySpawnEvent's handler list, so EntitySpawnEvent listeners see it too. */
public class CreatureSpawnEvent extends EntitySpawnEvent {
    private final SpawnReason spawnReason;

    /**
     * Bukkit's constructor takes only a LivingEntity, while this one accepts any Entity.
     */
    public CreatureSpawnEvent(Entity entity, SpawnReason spawnReason) {
        super(entity);
        this.spawnReason = spawnReason;
    }

    public SpawnReason getSpawnReason() { return this.spawnReason; }

    public enum SpawnReason {
        NATURAL, CUSTOM, DEFAULT
    }
}
