// Stand-in for org.bukkit.inventory.PlayerInventory, from the Paper API: only what Elements calls.
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {
    ItemStack getItemInMainHand();
}
