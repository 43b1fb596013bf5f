// Stand-in for org.bukkit.inventory.InventoryView, from the Paper API: only what Elements calls.
package org.bukkit.inventory;

public interface InventoryView {
    Inventory getTopInventory();

    // The stack held on the mouse cursor.
    ItemStack getCursor();
}
