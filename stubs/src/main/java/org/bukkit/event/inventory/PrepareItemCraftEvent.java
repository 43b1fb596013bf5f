// Stand-in for org.bukkit.event.inventory.PrepareItemCraftEvent, from the Paper API: only what Elements calls.
package org.bukkit.event.inventory;

import org.bukkit.event.HandlerList;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.Recipe;

/** recipe is the one the grid matches, null for none; the result lives in the crafting inventory. */
public class PrepareItemCraftEvent extends InventoryEvent {
    private static final HandlerList HANDLERS = new HandlerList();
    private final Recipe recipe;

    public PrepareItemCraftEvent(InventoryView view, Recipe recipe) {
        super(view);
        this.recipe = recipe;
    }

    @Override
    public CraftingInventory getInventory() { return (CraftingInventory) super.getInventory(); }

    public Recipe getRecipe() { return this.recipe; }

    @Override
    public HandlerList getHandlers() { return HANDLERS; }

    public static HandlerList getHandlerList() { return HANDLERS; }
}
