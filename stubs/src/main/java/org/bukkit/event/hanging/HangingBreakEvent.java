// Stand-in for org.bukkit.event.hanging.HangingBreakEvent, from the Paper API: only what Elements calls.
package org.bukkit.event.hanging;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * This stub holds any entity and no removal cause, unlike Bukkit's event, which holds a Hanging
 * and a RemoveCause.
 */
public class HangingBreakEvent extends Event implements Cancellable {
    private static final HandlerList HANDLERS = new HandlerList();
    private final Entity entity;
    private boolean cancelled;

    public HangingBreakEvent(Entity entity) { this.entity = entity; }

    public Entity getEntity() { return this.entity; }

    @Override
    public boolean isCancelled() { return this.cancelled; }

    @Override
    public void setCancelled(boolean cancel) { this.cancelled = cancel; }

    @Override
    public HandlerList getHandlers() { return HANDLERS; }

    public static HandlerList getHandlerList() { return HANDLERS; }
}
