// Stand-in for CraftBukkit's CraftInventoryCrafting: the 2x2 grid of a player's own inventory screen, result in slot 0.
package org.bukkit.craftbukkit.inventory;

import java.util.Arrays;
import net.kyori.adventure.text.Component;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class CraftInventoryCrafting extends CraftInventory implements CraftingInventory {
    public CraftInventoryCrafting(InventoryHolder holder, Component title) {
        super(holder, InventoryType.CRAFTING, 5, title);
    }

    // Null when there is none.
    @Override
    public ItemStack getResult() { return getItem(0); }

    @Override
    public void setResult(ItemStack result) { setItem(0, result); }

    @Override
    public ItemStack[] getMatrix() { return Arrays.copyOfRange(getContents(), 1, 5); }

    // Taking the result uses up one item of each filled grid slot.
    void consumeMatrix() {
        for (int i = 1; i < 5; i++) if (raw(i) != null) items[i].setCount(items[i].getCount() - 1);
    }
}
