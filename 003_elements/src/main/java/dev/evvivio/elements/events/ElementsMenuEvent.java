/*
 * Base class for menu events. The player is taken from the menu once, at construction, while the
 * manager and inventory are read from the menu on each call. It declares no handler list; each
 * concrete subclass supplies its own.
 */
package dev.evvivio.elements.events;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.menu.AbstractMenu;

import org.bukkit.event.player.PlayerEvent;
import org.bukkit.inventory.Inventory;

public abstract class ElementsMenuEvent extends PlayerEvent {

    private final AbstractMenu menu;

    public ElementsMenuEvent(AbstractMenu menu) {
        super(menu.getPlayer());
        this.menu = menu;
    }

    public ElementsManager getManager() {
        return this.menu.getManager();
    }

    public Inventory getInventory() {
        return this.menu.getInventory();
    }

    public AbstractMenu getMenu() {
        return this.menu;
    }
}
