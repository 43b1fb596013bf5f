// Stand-in for org.bukkit.loot.LootContext, from the Paper API: only what Elements calls.
package org.bukkit.loot;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.HumanEntity;

public final class LootContext {
    private final Location location;
    private final Entity lootedEntity;
    private final HumanEntity killer;

    /**
     * Bukkit rejects a null location or one with no world here; this stub accepts any.
     */
    private LootContext(Location location, Entity lootedEntity, HumanEntity killer) {
        this.location = location;
        this.lootedEntity = lootedEntity;
        this.killer = killer;
    }

    public static class Builder {
        private final Location location;
        private Entity lootedEntity;
        private HumanEntity killer;

        public Builder(Location location) { this.location = location; }
        public Builder lootedEntity(Entity entity) { this.lootedEntity = entity; return this; }
        public Builder killer(HumanEntity killer) { this.killer = killer; return this; }
        public LootContext build() { return new LootContext(location, lootedEntity, killer); }
    }
}
