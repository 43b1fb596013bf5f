// Stand-in for CraftBukkit's CraftInventoryCrafting: the 2x2 grid of a player's own inventory screen (or a crafting
// table's 3x3 one), result in slot 0.
package org.bukkit.craftbukkit.inventory;

import java.util.Arrays;
import net.kyori.adventure.text.Component;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class CraftInventoryCrafting extends CraftInventory implements CraftingInventory {
    public CraftInventoryCrafting(InventoryHolder holder, Component title) {
        this(holder, 4, title);
    }

    public CraftInventoryCrafting(InventoryHolder holder, int gridSize, Component title) {
        // The type is CRAFTING for every grid size; Bukkit reports a 3x3 grid as WORKBENCH.
        super(holder, InventoryType.CRAFTING, gridSize + 1, title);
    }

    // Null when there is none.
    @Override
    public ItemStack getResult() { return getItem(0); }

    @Override
    public void setResult(ItemStack result) { setItem(0, result); }

    @Override
    public ItemStack[] getMatrix() { return Arrays.copyOfRange(getContents(), 1, items.length); }

    // Taking the result uses up one item of each filled grid slot.
    void consumeMatrix() {
        for (int i = 1; i < items.length; i++) if (raw(i) != null) items[i].setCount(items[i].getCount() - 1);
    }
}
