// Stand-in for org.bukkit.inventory.CraftingInventory, from the Paper API: only what Elements calls.
package org.bukkit.inventory;

public interface CraftingInventory extends Inventory {
    ItemStack getResult();

    void setResult(ItemStack result);

    // The crafting grid's slots, left to right and top to bottom; empty slots may be null.
    ItemStack[] getMatrix();
}
