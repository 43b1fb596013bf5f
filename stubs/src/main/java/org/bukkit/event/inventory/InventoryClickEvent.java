// Stand-in for org.bukkit.event.inventory.InventoryClickEvent, from the Paper API: only what Elements calls.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.HandlerList;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/** A click as the server resolved it: the clicked inventory (null outside the window), its slot and items. */
public class InventoryClickEvent extends InventoryInteractEvent {
    private static final HandlerList HANDLERS = new HandlerList();
    private final HumanEntity who;
    private final Inventory clickedInventory;
    private final SlotType slotType;
    private final int slot;
    private final ClickType click;
    private final ItemStack currentItem;
    private final ItemStack cursor;
    private final int hotbarButton;

    public InventoryClickEvent(InventoryView view, HumanEntity who, Inventory clickedInventory, SlotType slotType, int slot,
                               ClickType click, ItemStack currentItem, ItemStack cursor, int hotbarButton) {
        super(view);
        this.who = who;
        this.clickedInventory = clickedInventory;
        this.slotType = slotType;
        this.slot = slot;
        this.click = click;
        this.currentItem = currentItem;
        this.cursor = cursor;
        this.hotbarButton = hotbarButton;
    }

    public HumanEntity getWhoClicked() { return this.who; }

    public Inventory getClickedInventory() { return this.clickedInventory; }

    public SlotType getSlotType() { return this.slotType; }

    public int getSlot() { return this.slot; }

    public ClickType getClick() { return this.click; }

    /**
     * This stub returns the item fixed at construction, while Paper reads it from the view at call
     * time, except for a click outside the window.
     */
    public ItemStack getCurrentItem() { return this.currentItem; }

    /**
     * The cursor is also fixed here; Paper reads it from the view when called.
     */
    public ItemStack getCursor() { return this.cursor; }

    /** The number key pressed, -1 for none. */
    public int getHotbarButton() { return this.hotbarButton; }

    @Override
    public HandlerList getHandlers() { return HANDLERS; }

    public static HandlerList getHandlerList() { return HANDLERS; }
}
