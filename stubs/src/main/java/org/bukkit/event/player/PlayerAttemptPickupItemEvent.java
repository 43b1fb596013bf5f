// Stand-in for org.bukkit.event.player.PlayerAttemptPickupItemEvent, from the Paper API: only what Elements calls.
package org.bukkit.event.player;

import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class PlayerAttemptPickupItemEvent extends PlayerEvent implements Cancellable {
    private static final HandlerList HANDLERS = new HandlerList();
    private final Item item;
    private final int remaining;
    /**
     * This starts false here, unlike Paper, where the item flies at the player unless set
     * otherwise.
     */
    private boolean flyAtPlayer;
    private boolean cancelled;

    public PlayerAttemptPickupItemEvent(Player player, Item item, int remaining) {
        super(player);
        this.item = item;
        this.remaining = remaining;
    }

    public Item getItem() { return this.item; }

    public int getRemaining() { return this.remaining; }

    public boolean getFlyAtPlayer() { return this.flyAtPlayer; }

    public void setFlyAtPlayer(boolean flyAtPlayer) { this.flyAtPlayer = flyAtPlayer; }

    @Override
    public boolean isCancelled() { return this.cancelled; }

    @Override
    public void setCancelled(boolean cancel) { this.cancelled = cancel; }

    @Override
    public HandlerList getHandlers() { return HANDLERS; }

    public static HandlerList getHandlerList() { return HANDLERS; }
}
