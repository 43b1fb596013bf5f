/*
 * Menu event signalling an update of an AbstractMenu, carrying an optional component name. The
 * name may be null and is stored as given. The event is not cancellable, and its static handler
 * list is separate from the click event's.
 */
package dev.evvivio.elements.events;

import dev.evvivio.elements.menu.AbstractMenu;

import org.bukkit.event.HandlerList;
import org.checkerframework.checker.nullness.qual.Nullable;

public class ElementsMenuUpdateEvent extends ElementsMenuEvent {

    private static final HandlerList HANDLER_LIST = new HandlerList();

    private final @Nullable String componentName;

    public ElementsMenuUpdateEvent(final AbstractMenu menu, final @Nullable String componentName) {
        super(menu);
        this.componentName = componentName;
    }

    public @Nullable String getComponentName() {
        return this.componentName;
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
