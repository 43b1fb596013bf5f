// Stand-in for org.bukkit.event.entity.EntityPotionEffectEvent, from the Paper API: only what Elements calls.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.potion.PotionEffectType;

/**
 * Keeps no old or new PotionEffect and no override flag, unlike Paper, whose event carries both
 * effects and a settable override.
 */
public class EntityPotionEffectEvent extends EntityEvent implements Cancellable {
    private static final HandlerList HANDLERS = new HandlerList();
    private final Action action;
    private final Cause cause;
    private final PotionEffectType modifiedType;
    private boolean cancelled;

    public EntityPotionEffectEvent(Entity entity, Action action, Cause cause, PotionEffectType modifiedType) {
        super(entity);
        this.action = action;
        this.cause = cause;
        this.modifiedType = modifiedType;
    }

    public Action getAction() { return this.action; }

    public Cause getCause() { return this.cause; }

    public PotionEffectType getModifiedType() { return this.modifiedType; }

    public enum Action {
        CLEARED, REMOVED
    }

    public enum Cause {
        COMMAND, DEATH, EXPIRATION, MILK, PLUGIN
    }

    @Override
    public boolean isCancelled() { return this.cancelled; }

    @Override
    public void setCancelled(boolean cancel) { this.cancelled = cancel; }

    @Override
    public HandlerList getHandlers() { return HANDLERS; }

    public static HandlerList getHandlerList() { return HANDLERS; }
}
