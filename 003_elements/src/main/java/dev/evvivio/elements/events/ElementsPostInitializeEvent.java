/*
 * Carries the Elements manager in a Bukkit event that extends Event directly. It has no player, no
 * world and no cancel flag.
 */
package dev.evvivio.elements.events;

import dev.evvivio.elements.ElementsManager;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Stays a class because it extends Event, which a record cannot do.
 */
@SuppressWarnings("ClassCanBeRecord")
public class ElementsPostInitializeEvent extends Event {

    private static final HandlerList HANDLER_LIST = new HandlerList();
    private final ElementsManager manager;

    public ElementsPostInitializeEvent(ElementsManager manager) {
        this.manager = manager;
    }

    public ElementsManager getManager() {
        return this.manager;
    }

    public static HandlerList getHandlerList() {
        return HANDLER_LIST;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLER_LIST;
    }
}
