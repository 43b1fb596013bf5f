/*
 * Menu event for a click in an AbstractMenu, carrying the clicked slot, its ItemStack and a result
 * that listeners may set. The result starts as null until a listener sets one, while the slot and
 * item stack are fixed at construction. It keeps its own static handler list, separate from the
 * other menu event's.
 */
package dev.evvivio.elements.events;

import dev.evvivio.elements.menu.AbstractMenu;

import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;
import org.checkerframework.checker.nullness.qual.Nullable;

public class ElementsMenuClickEvent extends ElementsMenuEvent {

    private static final HandlerList HANDLER_LIST = new HandlerList();

    private final ItemStack itemStack;
    private final int clickedSlot;

    private AbstractMenu.@Nullable ClickResult result;

    public ElementsMenuClickEvent(AbstractMenu menu, ItemStack itemStack, int clickedSlot) {
        super(menu);
        this.itemStack = itemStack;
        this.clickedSlot = clickedSlot;
    }

    public ItemStack getItemStack() {
        return this.itemStack;
    }

    public int getClickedSlot() {
        return this.clickedSlot;
    }

    public AbstractMenu.@Nullable ClickResult getResult() {
        return this.result;
    }

    public void setResult(AbstractMenu.@Nullable ClickResult result) {
        this.result = result;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLER_LIST;
    }

    @SuppressWarnings("unused")
    public static HandlerList getHandlerList() {
        return HANDLER_LIST;
    }
}
