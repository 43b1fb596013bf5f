// Stand-in for org.bukkit.inventory.AnvilInventory, from the Paper API: only what Elements calls.
package org.bukkit.inventory;

public interface AnvilInventory extends Inventory {
    ItemStack getResult();

    void setResult(ItemStack result);
}
