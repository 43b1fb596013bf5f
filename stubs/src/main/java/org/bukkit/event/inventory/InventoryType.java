// Stand-in for org.bukkit.event.inventory.InventoryType, from the Paper API: only what Elements calls.
package org.bukkit.event.inventory;

public enum InventoryType {
    CRAFTING;

    public enum SlotType {
        OUTSIDE, RESULT
    }
}
