/*
 * Wraps a player dropping an item in a plugin-specific event that carries the matching
 * AbstractItem. The wrapping constructor takes the player and the dropped Item entity from an
 * existing PlayerDropItemEvent. It then copies the cancelled state, which the superclass
 * constructor does not take. Its own static handler list keeps its listeners separate from those
 * of the Bukkit parent.
 */
package dev.evvivio.elements.events;

import dev.evvivio.elements.items.AbstractItem;

import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.checkerframework.checker.nullness.qual.NonNull;

public class ElementsItemDropEvent extends PlayerDropItemEvent {

    private static final HandlerList HANDLER_LIST = new HandlerList();

    private final AbstractItem itemObj;

    public ElementsItemDropEvent(@NonNull PlayerDropItemEvent event, @NonNull AbstractItem itemObj) {
        this(event.getPlayer(), event.getItemDrop(), itemObj);
        this.setCancelled(event.isCancelled());
    }

    public ElementsItemDropEvent(@NonNull Player player, @NonNull Item drop, @NonNull AbstractItem itemObj) {
        super(player, drop);
        this.itemObj = itemObj;
    }

    public @NonNull AbstractItem getItemObj() {
        return this.itemObj;
    }

    @Override
    @SuppressWarnings({"deprecation", "NullableProblems"})
    public @NonNull HandlerList getHandlers() {
        return HANDLER_LIST;
    }

    @SuppressWarnings("unused")
    public static @NonNull HandlerList getHandlerList() {
        return HANDLER_LIST;
    }
}
