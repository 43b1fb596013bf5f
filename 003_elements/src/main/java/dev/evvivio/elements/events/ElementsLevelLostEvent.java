/*
 * Player event reporting that a player lost a number of levels, along with the ElementsManager
 * involved. The amount is stored as given with no range check. The event is not cancellable, so
 * listeners can read the manager, player and amount but change nothing.
 */
package dev.evvivio.elements.events;

import dev.evvivio.elements.ElementsManager;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;

public class ElementsLevelLostEvent extends PlayerEvent {

    private static final HandlerList HANDLER_LIST = new HandlerList();

    private final ElementsManager manager;
    private final int amount;

    public ElementsLevelLostEvent(ElementsManager manager, Player who, int amount) {
        super(who);
        this.manager = manager;
        this.amount = amount;
    }

    public ElementsManager getManager() {
        return this.manager;
    }

    public int getAmount() {
        return this.amount;
    }

    @SuppressWarnings("unused")
    public static HandlerList getHandlerList() {
        return HANDLER_LIST;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLER_LIST;
    }
}
