/*
 * Event carrying the ElementsManager to listeners through getManager, under its own static handler
 * list and with no cancel state.
 */
package dev.evvivio.elements.events;

import dev.evvivio.elements.ElementsManager;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.checkerframework.checker.nullness.qual.NonNull;

public class ElementsConfigReloadEvent extends Event {

    private static final HandlerList HANDLER_LIST = new HandlerList();

    private final ElementsManager manager;

    /**
     * Keeps the manager reference exactly as passed; null is not rejected.
     */
    public ElementsConfigReloadEvent(ElementsManager manager) {
        this.manager = manager;
    }

    public ElementsManager getManager() {
        return this.manager;
    }

    @Override
    public @NonNull HandlerList getHandlers() {
        return HANDLER_LIST;
    }

    @SuppressWarnings("NullableProblems")
    public static @NonNull HandlerList getHandlerList() {
        return HANDLER_LIST;
    }
}
