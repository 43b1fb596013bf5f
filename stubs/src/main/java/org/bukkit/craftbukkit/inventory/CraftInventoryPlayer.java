// Stand-in for CraftBukkit's CraftInventoryPlayer: 36 storage slots (0-8 the hotbar), armour 36-39 (boots to helmet), off-hand 40.
package org.bukkit.craftbukkit.inventory;

import net.kyori.adventure.text.Component;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class CraftInventoryPlayer extends CraftInventory implements PlayerInventory {
    public static final int OFF_HAND = 40, BOOTS = 36;
    private int heldSlot;

    public CraftInventoryPlayer(HumanEntity owner) {
        super(owner instanceof InventoryHolder holder ? holder : null, InventoryType.PLAYER, 41, Component.translatable("container.inventory"));
    }

    @Override
    protected int storageSize() { return 36; }

    public int getHeldItemSlot() { return heldSlot; }

    public void setHeldItemSlot(int slot) {
        if (slot < 0 || slot > 8) throw new IllegalArgumentException("Slot " + slot + " is not between 0 and 8 inclusive");
        // Only the index is stored here; CraftBukkit also sends the new held slot to the player's
        // client.
        this.heldSlot = slot;
    }

    // Never null: an empty hand reads as an empty stack.
    @Override
    public ItemStack getItemInMainHand() { return CraftItemStack.asCraftMirror(items[heldSlot]); }

    public void setItemInMainHand(ItemStack item) { setItem(heldSlot, item); }
}
