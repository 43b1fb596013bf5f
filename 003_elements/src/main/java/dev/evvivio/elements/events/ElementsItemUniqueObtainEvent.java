/*
 * Player event announcing that a player obtained an AbstractUniqueItem at a given ElementsRarity.
 * All three values are fixed at construction and the event is not cancellable, so listeners can
 * only read them. The manager is reached through the item on each call.
 */
package dev.evvivio.elements.events;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.AbstractUniqueItem;
import dev.evvivio.elements.util.ElementsRarity;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;

public class ElementsItemUniqueObtainEvent extends PlayerEvent {

    private static final HandlerList HANDLER_LIST = new HandlerList();

    private final AbstractUniqueItem item;
    private final ElementsRarity rarity;

    public ElementsItemUniqueObtainEvent(Player player, AbstractUniqueItem item, ElementsRarity rarity) {
        super(player);
        this.item = item;
        this.rarity = rarity;
    }

    /**
     * Needs a non-null item, since the call goes through it.
     */
    public ElementsManager getManager() {
        return this.item.getManager();
    }

    public AbstractUniqueItem getItem() {
        return this.item;
    }

    public ElementsRarity getRarity() {
        return this.rarity;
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
