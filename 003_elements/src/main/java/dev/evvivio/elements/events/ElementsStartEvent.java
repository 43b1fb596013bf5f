/*
 * Carries the Elements manager in a plain Bukkit event with no player, world or cancel flag.
 */
package dev.evvivio.elements.events;

import dev.evvivio.elements.ElementsManager;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Stays a class because it extends Event, and records cannot extend classes.
 */
@SuppressWarnings("ClassCanBeRecord")
public class ElementsStartEvent extends Event {

    private static final HandlerList HANDLER_LIST = new HandlerList();
    private final ElementsManager manager;

    public ElementsStartEvent(ElementsManager manager) {
        this.manager = manager;
    }

    public ElementsManager getManager() {
        return this.manager;
    }

    /**
     * Static lookup that Bukkit uses to register listeners; it returns the same list as
     * getHandlers.
     */
    public static HandlerList getHandlerList() {
        return HANDLER_LIST;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLER_LIST;
    }
}
