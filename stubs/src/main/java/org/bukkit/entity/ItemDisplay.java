// Stand-in for org.bukkit.entity.ItemDisplay, from the Paper API: only what Elements calls.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public interface ItemDisplay extends org.bukkit.entity.Display {
    void setItemStack(ItemStack stack);
}
