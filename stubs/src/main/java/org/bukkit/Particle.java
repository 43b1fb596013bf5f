// Stand-in for org.bukkit.Particle, from the Paper API: only what Elements calls.
package org.bukkit;

import com.destroystokyo.paper.ParticleBuilder;

public enum Particle {
    ANGRY_VILLAGER, BUBBLE_COLUMN_UP, EXPLOSION_EMITTER, FLAME, GUST, LARGE_SMOKE, NAUTILUS, PORTAL, SCULK_SOUL, SMOKE, SNEEZE, SNOWFLAKE, SONIC_BOOM, TRIAL_SPAWNER_DETECTION;

    public ParticleBuilder builder() {
        return new ParticleBuilder(this);
    }
}
