// Stand-in for org.bukkit.entity.Projectile, from the Paper API: only what Elements calls.
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.projectiles.ProjectileSource;

public interface Projectile extends org.bukkit.entity.Entity {
    ProjectileSource getShooter();
    UUID getOwnerUniqueId();
    void hitEntity(Entity entity);
}
