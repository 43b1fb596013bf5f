// Stand-in for org.bukkit.event.inventory.InventoryEvent, from the Paper API: only what Elements calls.
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

/** Holds the view; getInventory is the view's top inventory. */
public abstract class InventoryEvent extends Event {
    private final InventoryView view;

    public InventoryEvent(InventoryView view) { this.view = view; }

    public InventoryView getView() { return this.view; }

    public Inventory getInventory() { return this.view.getTopInventory(); }
}
