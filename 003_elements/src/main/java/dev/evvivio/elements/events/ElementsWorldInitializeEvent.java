/*
 * Carries a world, through WorldEvent, together with an IWorldManager and a firstInit flag.
 * Everything is final and the event is not Cancellable, so listeners can only read it.
 */
package dev.evvivio.elements.events;

import dev.evvivio.elements.world.IWorldManager;

import org.bukkit.World;
import org.bukkit.event.HandlerList;
import org.bukkit.event.world.WorldEvent;
import org.checkerframework.checker.nullness.qual.NonNull;

public class ElementsWorldInitializeEvent extends WorldEvent {

    private static final HandlerList HANDLER_LIST = new HandlerList();
    private final IWorldManager worldManager;
    /**
     * Set only by the constructor and exposed through isFirstInit, with no setter.
     */
    private final boolean firstInit;

    public ElementsWorldInitializeEvent(@NonNull World world, @NonNull IWorldManager worldManager, boolean firstInit) {
        super(world);
        this.worldManager = worldManager;
        this.firstInit = firstInit;
    }

    public @NonNull IWorldManager getWorldManager() {
        return this.worldManager;
    }

    public boolean isFirstInit() {
        return this.firstInit;
    }

    @Override
    public @NonNull HandlerList getHandlers() {
        return HANDLER_LIST;
    }

    /**
     * Bukkit needs this static accessor for listener registration. It returns the same list as
     * getHandlers.
     */
    public static @NonNull HandlerList getHandlerList() {
        return HANDLER_LIST;
    }
}
