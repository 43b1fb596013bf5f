// Stand-in for CraftBukkit's CraftInventory: a sized row of server stacks with a holder, a type and a title.
package org.bukkit.craftbukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import net.kyori.adventure.text.Component;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

/**
 * Slots hold server stacks (copies of what is set); items read back are CraftItemStack mirrors of them, so
 * changing a returned stack changes the slot, and empty slots read as null. Argument stacks that do not fit
 * in addItem (or are not found in removeItem) get the amount left and are returned by argument index.
 */
public class CraftInventory implements Inventory {
    final net.minecraft.world.item.ItemStack[] items;
    private final InventoryHolder holder;
    private final InventoryType type;
    private final Component title;
    private int maxStackSize = 99;

    public CraftInventory(InventoryHolder holder, InventoryType type, int size, Component title) {
        this.items = new net.minecraft.world.item.ItemStack[size];
        this.holder = holder;
        this.type = type;
        this.title = title;
    }

    public Component title() { return title; }

    // The slot a result is taken from (put in by the server, never by a click), -1 for none.
    public int resultSlot() {
        return switch (type) {
            case CRAFTING -> 0;
            case ANVIL, MERCHANT -> 2;
            default -> -1;
        };
    }

    // Slots addItem, removeItem, first... work on: all of them, a player's without armour and off-hand.
    protected int storageSize() { return items.length; }

    // The server stack in a slot, null when empty.
    net.minecraft.world.item.ItemStack raw(int slot) {
        net.minecraft.world.item.ItemStack stack = items[slot];
        return stack == null || stack.isEmpty() ? null : stack;
    }

    static boolean similar(net.minecraft.world.item.ItemStack stack, ItemStack item) {
        return CraftItemStack.asCraftMirror(stack).isSimilar(item);
    }

    public ItemStack getItem(int index) {
        net.minecraft.world.item.ItemStack stack = raw(index);
        return stack == null ? null : CraftItemStack.asCraftMirror(stack);
    }

    @Override
    public void setItem(int index, ItemStack item) {
        items[index] = item == null || item.isEmpty() ? null : CraftItemStack.asNMSCopy(item);
    }

    // Puts the item into slots from..to-1, topping up similar stacks first, then empty slots; returns the amount left.
    int add(ItemStack item, int from, int to) {
        int left = item.getAmount(), limit = Math.min(item.getMaxStackSize(), maxStackSize);
        for (int pass = 0; pass < 2; pass++) {
            for (int i = from; i < to && left > 0; i++) {
                net.minecraft.world.item.ItemStack slot = raw(i);
                if (i == resultSlot() || (pass == 0 ? slot == null || !similar(slot, item) : slot != null)) continue;
                int n = Math.min(left, limit - (slot == null ? 0 : slot.getCount()));
                if (n <= 0) continue;
                if (slot == null) {
                    items[i] = CraftItemStack.asNMSCopy(item);
                    items[i].setCount(n);
                } else {
                    slot.setCount(slot.getCount() + n);
                }
                left -= n;
            }
        }
        return left;
    }

    // Takes similar items from slots from..to-1; returns the amount not found.
    private int take(ItemStack item, int from, int to) {
        int left = item.getAmount();
        for (int i = from; i < to && left > 0; i++) {
            net.minecraft.world.item.ItemStack slot = raw(i);
            if (slot == null || !similar(slot, item)) continue;
            int n = Math.min(left, slot.getCount());
            slot.setCount(slot.getCount() - n);
            left -= n;
        }
        return left;
    }

    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        // A null element fails inside add with a NullPointerException; Bukkit's addItem rejects it
        // first with an IllegalArgumentException.
        for (int i = 0; i < items.length; i++) {
            int left = add(items[i], 0, storageSize());
            if (left > 0) {
                items[i].setAmount(left);
                leftover.put(i, items[i]);
            }
        }
        return leftover;
    }

    private HashMap<Integer, ItemStack> remove(int to, ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int left = take(items[i], 0, to);
            if (left > 0) {
                items[i].setAmount(left);
                leftover.put(i, items[i]);
            }
        }
        return leftover;
    }

    @Override
    public HashMap<Integer, ItemStack> removeItem(ItemStack... items) { return remove(storageSize(), items); }

    @Override
    public HashMap<Integer, ItemStack> removeItemAnySlot(ItemStack... items) { return remove(this.items.length, items); }

    @Override
    public boolean containsAtLeast(ItemStack item, int amount) {
        if (item == null) return false;
        int found = 0;
        for (int i = 0; i < storageSize(); i++) {
            net.minecraft.world.item.ItemStack slot = raw(i);
            if (slot != null && similar(slot, item)) found += slot.getCount();
        }
        return found >= amount;
    }

    @Override
    public int firstEmpty() {
        for (int i = 0; i < storageSize(); i++) if (raw(i) == null) return i;
        return -1;
    }

    @Override
    public ItemStack[] getContents() {
        ItemStack[] contents = new ItemStack[items.length];
        for (int i = 0; i < items.length; i++) contents[i] = getItem(i);
        return contents;
    }

    @Override
    public ItemStack[] getStorageContents() { return Arrays.copyOf(getContents(), storageSize()); }

    // Fewer items than slots leave the rest empty.
    @Override
    public void setContents(ItemStack[] items) {
        if (items.length > this.items.length) throw new IllegalArgumentException("Invalid inventory size (" + items.length + "); expected " + this.items.length + " or less");
        for (int i = 0; i < this.items.length; i++) setItem(i, i < items.length ? items[i] : null);
    }

    @Override
    public boolean isEmpty() { return Arrays.stream(items).allMatch(stack -> stack == null || stack.isEmpty()); }

    @Override
    public void clear() { Arrays.fill(items, null); }

    @Override
    public int getSize() { return items.length; }

    @Override
    public int getMaxStackSize() { return maxStackSize; }

    @Override
    public void setMaxStackSize(int size) { this.maxStackSize = size; }

    @Override
    public InventoryType getType() { return type; }

    @Override
    public InventoryHolder getHolder() { return holder; }

    /**
     * useSnapshot is ignored and the stored holder always comes back; in Paper, false can give a
     * block holder's live state rather than a snapshot.
     */
    @Override
    public InventoryHolder getHolder(boolean useSnapshot) { return holder; }

    /**
     * Items are read when the iterator is made, so a slot filled afterwards still reads as null;
     * Bukkit's inventory iterator reads each slot as it reaches it.
     */
    @Override
    public Iterator<ItemStack> iterator() { return Arrays.asList(getContents()).iterator(); }
}
