// Stand-in for CraftBukkit's CraftInventoryView: an open screen, a top inventory over the player's own, and the cursor.
package org.bukkit.craftbukkit.inventory;

import net.kyori.adventure.text.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.InventoryMenu;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.view.AnvilView;

/**
 * Raw slots number the top inventory's slots first, then the player's: main storage 9-35, then the hotbar 0-8.
 * The player's own screen (a CRAFTING top: result 0, grid 1-4) shows armour as raw 5-8 (helmet to boots), main
 * storage 9-35, the hotbar 36-44 and the off-hand 45. Outside the window (e.g. -999) there is no inventory.
 */
public class CraftInventoryView implements InventoryView {
    private final HumanEntity player;
    private final CraftInventory top;
    private final CraftInventory bottom;
    private final Component title;
    /**
     * The cursor belongs to this view; Bukkit's view reads and sets the player's item on cursor,
     * so every view of one player shares it.
     */
    private net.minecraft.world.item.ItemStack cursor;

    public CraftInventoryView(HumanEntity player, Inventory top, Component title) {
        this.player = player;
        this.top = (CraftInventory) top;
        this.bottom = (CraftInventory) player.getInventory();
        this.title = title;
    }

    // The view of a server menu: the anvil's, or the player's own screen.
    public static CraftInventoryView forMenu(AbstractContainerMenu menu) {
        if (menu instanceof AnvilMenu anvil) {
            return new Anvil(anvil.player().getBukkitEntity(), new CraftInventoryAnvil(anvil.getBukkitOwner(), anvil.getTitle()), anvil.getTitle());
        }
        if (menu instanceof InventoryMenu own) {
            Component title = Component.translatable("container.crafting");
            return new CraftInventoryView(own.player().getBukkitEntity(), new CraftInventoryCrafting(null, title), title);
        }
        throw new IllegalArgumentException("No Bukkit view for " + menu.getClass().getName());
    }

    @Override
    public Inventory getTopInventory() { return top; }

    public Component title() { return title; }

    // Never null: an empty cursor reads as an empty stack.
    @Override
    public ItemStack getCursor() { return CraftItemStack.asCraftMirror(cursor); }

    public void setCursor(ItemStack item) { cursor = item == null || item.isEmpty() ? null : CraftItemStack.asNMSCopy(item); }

    private boolean ownScreen() { return top.getType() == InventoryType.CRAFTING; }

    public int countSlots() { return ownScreen() ? 46 : top.getSize() + 36; }

    // The inventory a raw slot is in, null outside the window.
    public CraftInventory getInventory(int rawSlot) {
        if (rawSlot < 0 || rawSlot >= countSlots()) return null;
        return rawSlot < top.getSize() ? top : bottom;
    }

    // The slot index within getInventory(rawSlot).
    public int convertSlot(int rawSlot) {
        if (rawSlot < top.getSize()) return rawSlot;
        if (ownScreen()) return rawSlot < 9 ? 44 - rawSlot : rawSlot < 36 ? rawSlot : rawSlot < 45 ? rawSlot - 36 : CraftInventoryPlayer.OFF_HAND;
        int slot = rawSlot - top.getSize();
        return slot < 27 ? slot + 9 : slot - 27;
    }

    /**
     * Only RESULT, CONTAINER and OUTSIDE come out here; Bukkit also gives ARMOR, QUICKBAR,
     * CRAFTING and similar types for those slots.
     */
    public SlotType getSlotType(int rawSlot) {
        CraftInventory inventory = getInventory(rawSlot);
        if (inventory == null) return SlotType.OUTSIDE;
        return inventory == top && convertSlot(rawSlot) == top.resultSlot() ? SlotType.RESULT : SlotType.CONTAINER;
    }

    // The event of a click on a raw slot, as the server resolves it (no number key).
    public InventoryClickEvent clickEvent(int rawSlot, ClickType click) {
        CraftInventory inventory = getInventory(rawSlot);
        int slot = inventory == null ? rawSlot : convertSlot(rawSlot);
        return new InventoryClickEvent(this, player, inventory, getSlotType(rawSlot), slot, click,
                inventory == null ? null : inventory.getItem(slot), getCursor(), -1);
    }

    /**
     * The vanilla move of an uncancelled click. Left picks up the whole stack, puts the whole cursor down, tops a
     * similar stack up or swaps; right picks up half (rounded up) or puts one down. Shift moves the stack to the
     * other inventory (on a screen with a result slot: between the hotbar and main storage). A result slot is only
     * taken from; on the crafting grid that uses up one of each ingredient. Nothing happens outside the window.
     */
    public void click(int rawSlot, ClickType click) {
        CraftInventory inventory = getInventory(rawSlot);
        if (inventory == null || click == ClickType.DOUBLE_CLICK) return;
        int slot = convertSlot(rawSlot);
        net.minecraft.world.item.ItemStack stack = inventory.raw(slot);
        net.minecraft.world.item.ItemStack held = cursor == null || cursor.isEmpty() ? null : cursor;
        if (slot == inventory.resultSlot()) {
            takeResult(inventory, slot, stack, held, click.isShiftClick());
        } else if (click.isShiftClick()) {
            if (stack == null) return;
            ItemStack moving = CraftItemStack.asCraftMirror(stack);
            int left = inventory == top ? bottom.add(moving, 0, 36)
                    : top.resultSlot() < 0 ? top.add(moving, 0, top.getSize())
                    : slot < 9 ? bottom.add(moving, 9, 36) : bottom.add(moving, 0, 9);
            stack.setCount(left);
        } else if (held == null) {
            if (stack == null) return;
            int count = click == ClickType.RIGHT ? (stack.getCount() + 1) / 2 : stack.getCount();
            cursor = stack.copy();
            cursor.setCount(count);
            stack.setCount(stack.getCount() - count);
        } else if (stack == null || CraftInventory.similar(stack, CraftItemStack.asCraftMirror(held))) {
            int have = stack == null ? 0 : stack.getCount();
            int limit = Math.min(CraftItemStack.asCraftMirror(held).getMaxStackSize(), inventory.getMaxStackSize());
            int count = Math.min(click == ClickType.RIGHT ? 1 : held.getCount(), limit - have);
            if (count <= 0) return;
            if (stack == null) {
                inventory.items[slot] = held.copy();
                inventory.items[slot].setCount(count);
            } else {
                stack.setCount(have + count);
            }
            held.setCount(held.getCount() - count);
        } else {
            inventory.items[slot] = held;
            cursor = stack;
        }
    }

    private void takeResult(CraftInventory inventory, int slot, net.minecraft.world.item.ItemStack result,
                            net.minecraft.world.item.ItemStack held, boolean shift) {
        if (result == null) return;
        if (shift) {
            result.setCount(bottom.add(CraftItemStack.asCraftMirror(result), 0, 36));
            if (!result.isEmpty()) return;
        } else if (held == null) {
            cursor = result;
            inventory.items[slot] = null;
        } else if (CraftInventory.similar(held, CraftItemStack.asCraftMirror(result))
                && held.getCount() + result.getCount() <= CraftItemStack.asCraftMirror(held).getMaxStackSize()) {
            held.setCount(held.getCount() + result.getCount());
            inventory.items[slot] = null;
        } else {
            return;
        }
        if (inventory instanceof CraftInventoryCrafting crafting) crafting.consumeMatrix();
    }

    // An anvil screen. The vanilla repair cost calculation is not modelled, so nothing has a cost.
    public static final class Anvil extends CraftInventoryView implements AnvilView {
        private int repairCost;
        private int maximumRepairCost = 40;

        public Anvil(HumanEntity player, Inventory top, Component title) {
            super(player, top, title);
        }

        @Override
        public int getRepairCost() { return repairCost; }

        @Override
        public void setMaximumRepairCost(int cost) { this.maximumRepairCost = cost; }
    }
}
