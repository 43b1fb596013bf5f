/*
 * Event raised with an AbstractItem and a starting rarity, letting listeners replace that rarity.
 * The item is fixed for the event's life, while initialRarity has a setter. The manager is not
 * stored; it is looked up through the item on every call.
 */
package dev.evvivio.elements.events;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.util.ElementsRarity;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class ElementsItemConstructEvent extends Event {

    private static final HandlerList HANDLER_LIST = new HandlerList();

    private final AbstractItem item;
    private ElementsRarity initialRarity;

    public ElementsItemConstructEvent(AbstractItem item, ElementsRarity initialRarity) {
        this.item = item;
        this.initialRarity = initialRarity;
    }

    public ElementsManager getManager() {
        return this.item.getManager();
    }

    public AbstractItem getItem() {
        return this.item;
    }

    public ElementsRarity getInitialRarity() {
        return this.initialRarity;
    }

    /**
     * No check is made, so a null value is stored as given.
     */
    public void setInitialRarity(ElementsRarity initialRarity) {
        this.initialRarity = initialRarity;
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
