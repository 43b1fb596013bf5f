// Stand-in for org.bukkit.inventory.Inventory, from the Paper API: only what Elements calls.
package org.bukkit.inventory;

import java.util.HashMap;
import org.bukkit.event.inventory.InventoryType;

public interface Inventory extends Iterable<ItemStack> {
    int getSize();

    int getMaxStackSize();

    void setMaxStackSize(int size);

    ItemStack getItem(int index);

    void setItem(int index, ItemStack item);

    // Items that did not fit, by argument index.
    HashMap<Integer, ItemStack> addItem(ItemStack... items);

    // Items that could not be removed, by argument index.
    HashMap<Integer, ItemStack> removeItem(ItemStack... items);

    // Like removeItem, but also takes from the armour and off-hand slots of a player inventory.
    HashMap<Integer, ItemStack> removeItemAnySlot(ItemStack... items);

    ItemStack[] getContents();

    void setContents(ItemStack[] items);

    ItemStack[] getStorageContents();

    // Whether similar stacks add up to at least amount items.
    boolean containsAtLeast(ItemStack item, int amount);

    // Index of the first empty slot, or -1.
    int firstEmpty();

    boolean isEmpty();

    void clear();

    InventoryType getType();

    InventoryHolder getHolder();

    InventoryHolder getHolder(boolean useSnapshot);
}
