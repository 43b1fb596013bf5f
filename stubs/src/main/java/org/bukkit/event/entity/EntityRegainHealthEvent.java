// Stand-in for org.bukkit.event.entity.EntityRegainHealthEvent, from the Paper API: only what Elements calls.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class EntityRegainHealthEvent extends EntityEvent implements Cancellable {
    private static final HandlerList HANDLERS = new HandlerList();
    private double amount;
    private final RegainReason reason;
    private boolean cancelled;

    public EntityRegainHealthEvent(Entity entity, double amount, RegainReason reason) {
        super(entity);
        this.amount = amount;
        this.reason = reason;
    }

    public double getAmount() { return this.amount; }

    public void setAmount(double amount) { this.amount = amount; }

    public RegainReason getRegainReason() { return this.reason; }

    public enum RegainReason {
        REGEN
    }

    @Override
    public boolean isCancelled() { return this.cancelled; }

    @Override
    public void setCancelled(boolean cancel) { this.cancelled = cancel; }

    @Override
    public HandlerList getHandlers() { return HANDLERS; }

    public static HandlerList getHandlerList() { return HANDLERS; }
}
