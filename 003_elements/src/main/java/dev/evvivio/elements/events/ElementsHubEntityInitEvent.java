/*
 * Cancellable event that hands listeners the ElementsManager and HubWorldManager for the hub's
 * entity setup step. The cancelled flag starts false and is only recorded here; what a cancel
 * prevents depends on the code that fires the event.
 */
package dev.evvivio.elements.events;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.world.HubWorldManager;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class ElementsHubEntityInitEvent extends Event implements Cancellable {

    /**
     * Unlike most handler lists in these events, this one is public. It is still one static list
     * shared by all instances, as Bukkit's listener registration expects.
     */
    public static final HandlerList HANDLER_LIST = new HandlerList();

    private final ElementsManager manager;
    private final HubWorldManager hubWorld;
    private boolean cancelled = false;

    public ElementsHubEntityInitEvent(ElementsManager manager, HubWorldManager hubWorld) {
        this.manager = manager;
        this.hubWorld = hubWorld;
    }

    public ElementsManager getManager() {
        return this.manager;
    }

    public HubWorldManager getHubWorld() {
        return this.hubWorld;
    }

    @Override
    public boolean isCancelled() {
        return this.cancelled;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public static HandlerList getHandlerList() {
        return HANDLER_LIST;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLER_LIST;
    }
}
