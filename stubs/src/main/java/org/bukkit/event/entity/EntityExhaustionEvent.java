// Stand-in for org.bukkit.event.entity.EntityExhaustionEvent, from the Paper API: only what Elements calls.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

/**
 * Keeps no exhaustion amount, unlike Paper, whose event carries a settable float amount.
 */
public class EntityExhaustionEvent extends EntityEvent implements Cancellable {
    private static final HandlerList HANDLERS = new HandlerList();
    private final ExhaustionReason reason;
    private boolean cancelled;

    public EntityExhaustionEvent(Entity entity, ExhaustionReason reason) {
        super(entity);
        this.reason = reason;
    }

    public ExhaustionReason getExhaustionReason() { return this.reason; }

    public enum ExhaustionReason {
        BLOCK_MINED
    }

    @Override
    public boolean isCancelled() { return this.cancelled; }

    @Override
    public void setCancelled(boolean cancel) { this.cancelled = cancel; }

    @Override
    public HandlerList getHandlers() { return HANDLERS; }

    public static HandlerList getHandlerList() { return HANDLERS; }
}
