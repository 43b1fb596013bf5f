// Stand-in for org.bukkit.inventory.InventoryHolder, from the Paper API: only what Elements calls.
package org.bukkit.inventory;

public interface InventoryHolder {
    Inventory getInventory();
}
