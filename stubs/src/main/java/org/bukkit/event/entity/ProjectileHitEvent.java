// Stand-in for org.bukkit.event.entity.ProjectileHitEvent, from the Paper API: only what Elements calls.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

/**
 * This stub takes and returns any entity and has no hit block or face, unlike Bukkit, which uses a
 * Projectile.
 */
public class ProjectileHitEvent extends EntityEvent implements Cancellable {
    private static final HandlerList HANDLERS = new HandlerList();
    private final Entity hitEntity;
    private boolean cancelled;

    public ProjectileHitEvent(Entity entity, Entity hitEntity) {
        super(entity);
        this.hitEntity = hitEntity;
    }

    public Entity getHitEntity() { return this.hitEntity; }

    @Override
    public boolean isCancelled() { return this.cancelled; }

    @Override
    public void setCancelled(boolean cancel) { this.cancelled = cancel; }

    @Override
    public HandlerList getHandlers() { return HANDLERS; }

    public static HandlerList getHandlerList() { return HANDLERS; }
}
