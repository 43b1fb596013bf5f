/*
 * A cancellable Bukkit player event about eating a Life Fruit. Whatever fires it reads isCancelled
 * after the listeners have run, and the instance and static handler accessors both return the one
 * shared HandlerList.
 */
package dev.evvivio.elements.events;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;

/**
 * Fired when a player is about to eat a Life Fruit. Cancelling it keeps the fruit and adds no
 * health.
 */
public class ElementsLifeFruitUseEvent extends PlayerEvent implements Cancellable {

    /**
     * One list shared by every instance; Bukkit registers listeners for this event type against
     * it.
     */
    private static final HandlerList HANDLER_LIST = new HandlerList();

    /**
     * False until a listener cancels.
     */
    private boolean cancelled;

    public ElementsLifeFruitUseEvent(Player who) {
        super(who);
    }

    @Override
    public boolean isCancelled() {
        return this.cancelled;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLER_LIST;
    }

    /**
     * Bukkit's event registration finds this static method by reflection, so it is needed even
     * though nothing in the code calls it.
     */
    @SuppressWarnings("unused")
    public static HandlerList getHandlerList() {
        return HANDLER_LIST;
    }
}
