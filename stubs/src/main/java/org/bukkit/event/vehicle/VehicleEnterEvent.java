// Stand-in for org.bukkit.event.vehicle.VehicleEnterEvent, from the Paper API: only what Elements calls.
package org.bukkit.event.vehicle;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/** entered is the entity getting into a vehicle. */
public class VehicleEnterEvent extends Event implements Cancellable {
    private static final HandlerList HANDLERS = new HandlerList();
    private final Entity entity;
    private boolean cancelled;

    /**
     * Keeps no vehicle, so there is no getVehicle, unlike Paper's VehicleEvent subclass.
     */
    public VehicleEnterEvent(Entity entity) { this.entity = entity; }

    public Entity getEntered() { return this.entity; }

    @Override
    public boolean isCancelled() { return this.cancelled; }

    @Override
    public void setCancelled(boolean cancel) { this.cancelled = cancel; }

    @Override
    public HandlerList getHandlers() { return HANDLERS; }

    public static HandlerList getHandlerList() { return HANDLERS; }
}
