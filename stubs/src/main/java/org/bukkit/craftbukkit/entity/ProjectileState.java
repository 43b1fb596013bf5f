// Part of the stand-in server: a projectile's state: who shot it, and hitting an entity on request.
package org.bukkit.craftbukkit.entity;

import java.util.UUID;
import net.minecraft.world.entity.projectile.Snowball;
import org.bukkit.entity.Damageable;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.projectiles.ProjectileSource;

public class ProjectileState extends EntityState {
    ProjectileState(net.minecraft.world.entity.Entity handle, EntityType type, UUID id) {
        super(handle, type, id);
    }

    // A server snowball's owner, else the entity that launched it.
    public ProjectileSource getShooter() {
        return this.handle instanceof Snowball snowball && snowball.getOwner() != null
                ? (ProjectileSource) snowball.getOwner().getBukkitEntity() : (ProjectileSource) this.props.get("shooter");
    }

    public UUID getOwnerUniqueId() { return this.getShooter() instanceof Entity shooter ? shooter.getUniqueId() : null; }

    // ProjectileHitEvent, then the projectile's damage (set on arrows, else none) to what it hit.
    public void hitEntity(Entity entity) {
        if (new ProjectileHitEvent((org.bukkit.entity.Projectile) this.self, entity).callEvent() && entity instanceof Damageable target) {
            // The stored damage is used as it is; on a server, an arrow's damage is scaled by its
            // speed.
            target.damage(this.props.get("damage") instanceof Number damage ? damage.doubleValue() : 0, this.self);
        }
    }
}
