// Stand-in for org.bukkit.event.world.StructureGrowEvent, from the Paper API: only what Elements calls.
package org.bukkit.event.world;

import org.bukkit.Location;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class StructureGrowEvent extends WorldEvent implements Cancellable {
    private static final HandlerList HANDLERS = new HandlerList();
    private final Location location;
    private boolean cancelled;

    /**
     * Keeps only the location, not Paper's species, bone meal flag, player or blocks.
     */
    public StructureGrowEvent(Location location) {
        super(location.getWorld());
        this.location = location;
    }

    public Location getLocation() { return this.location; }

    @Override
    public boolean isCancelled() { return this.cancelled; }

    @Override
    public void setCancelled(boolean cancel) { this.cancelled = cancel; }

    @Override
    public HandlerList getHandlers() { return HANDLERS; }

    public static HandlerList getHandlerList() { return HANDLERS; }
}
