// Stand-in for org.bukkit.damage.DamageSource, from the Paper API: only what Elements calls.
package org.bukkit.damage;

import org.bukkit.Location;
import org.bukkit.entity.Entity;

public interface DamageSource {
    static Builder builder(DamageType type) {
        return new Builder(type);
    }

    // What a built source holds; the damaged entity reads it.
    record Built(DamageType damageType, Entity directEntity, Location damageLocation) implements DamageSource {
    }

    final class Builder {
        private final DamageType type;
        private Entity directEntity;
        private Location damageLocation;

        private Builder(DamageType type) {
            this.type = type;
        }

        public Builder withDirectEntity(Entity entity) {
            this.directEntity = entity;
            return this;
        }

        public Builder withDamageLocation(Location location) {
            this.damageLocation = location;
            return this;
        }

        public DamageSource build() {
            return new Built(this.type, this.directEntity, this.damageLocation);
        }
    }
}
