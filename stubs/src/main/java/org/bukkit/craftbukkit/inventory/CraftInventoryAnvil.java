// Stand-in for CraftBukkit's CraftInventoryAnvil: two input slots and the result in slot 2.
package org.bukkit.craftbukkit.inventory;

import net.kyori.adventure.text.Component;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class CraftInventoryAnvil extends CraftInventory implements AnvilInventory {
    public CraftInventoryAnvil(InventoryHolder holder, Component title) {
        super(holder, InventoryType.ANVIL, 3, title);
    }

    // Null when there is none.
    @Override
    public ItemStack getResult() { return getItem(2); }

    @Override
    public void setResult(ItemStack result) { setItem(2, result); }
}
