// Stand-in for org.bukkit.event.inventory.PrepareAnvilEvent, from the Paper API: only what Elements calls.
package org.bukkit.event.inventory;

import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.view.AnvilView;

/** result is what the anvil offers; listeners replace it and the server puts it in the result slot. */
public class PrepareAnvilEvent extends InventoryEvent {
    private static final HandlerList HANDLERS = new HandlerList();
    private ItemStack result;

    public PrepareAnvilEvent(AnvilView view, ItemStack result) {
        super(view);
        this.result = result;
    }

    @Override
    public AnvilView getView() { return (AnvilView) super.getView(); }

    public ItemStack getResult() { return this.result; }

    public void setResult(ItemStack result) { this.result = result; }

    @Override
    public HandlerList getHandlers() { return HANDLERS; }

    public static HandlerList getHandlerList() { return HANDLERS; }
}
