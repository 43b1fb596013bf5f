/*
 * Wraps a player's attempt to pick up an item in a plugin-specific event that carries the matching
 * AbstractItem. The wrapping constructor passes the player, item entity and remaining count to the
 * superclass. It then copies the fly-at-player flag and the cancelled state, which that
 * constructor does not accept. Its own static handler list separates its listeners from those of
 * the Bukkit parent event.
 */
package dev.evvivio.elements.events;

import dev.evvivio.elements.items.AbstractItem;

import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerAttemptPickupItemEvent;
import org.checkerframework.checker.nullness.qual.NonNull;

public class ElementsItemPickupEvent extends PlayerAttemptPickupItemEvent {

    private static final HandlerList HANDLER_LIST = new HandlerList();

    private final AbstractItem itemObj;

    public ElementsItemPickupEvent(@NonNull PlayerAttemptPickupItemEvent event, @NonNull AbstractItem itemObj) {
        this(event.getPlayer(), event.getItem(), event.getRemaining(), itemObj);
        this.setFlyAtPlayer(event.getFlyAtPlayer());
        this.setCancelled(event.isCancelled());
    }

    public ElementsItemPickupEvent(@NonNull Player player, @NonNull Item item, int remaining, @NonNull AbstractItem itemObj) {
        super(player, item, remaining);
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
