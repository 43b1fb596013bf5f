// Stand-in for org.bukkit.event.inventory.InventoryCloseEvent, from the Paper API: only what Elements calls.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.InventoryView;

public class InventoryCloseEvent extends InventoryEvent {
    private static final HandlerList HANDLERS = new HandlerList();
    private final HumanEntity player;
    private final Reason reason;

    public InventoryCloseEvent(InventoryView view, HumanEntity player, Reason reason) {
        super(view);
        this.player = player;
        this.reason = reason;
    }

    /**
     * This stub returns the separate constructor argument; Paper takes the player from the view.
     */
    public HumanEntity getPlayer() { return this.player; }

    public Reason getReason() { return this.reason; }

    @Override
    public HandlerList getHandlers() { return HANDLERS; }

    public static HandlerList getHandlerList() { return HANDLERS; }

    public enum Reason {
        OPEN_NEW, PLUGIN
    }
}
