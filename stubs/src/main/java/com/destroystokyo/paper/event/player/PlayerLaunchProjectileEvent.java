// Stand-in for com.destroystokyo.paper.event.player.PlayerLaunchProjectileEvent, from the Paper API: only what Elements calls.
package com.destroystokyo.paper.event.player;

import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.inventory.ItemStack;

/** The plug-in fires it itself so that cancelling listeners can stop a launch; no listener reads the item or projectile. */
public class PlayerLaunchProjectileEvent extends PlayerEvent implements Cancellable {
    private static final HandlerList HANDLERS = new HandlerList();
    private boolean cancelled;

    /**
     * Drops the item and projectile, unlike Paper's event, which keeps both for its getters.
     */
    public PlayerLaunchProjectileEvent(Player who, ItemStack itemStack, Projectile projectile) { super(who); }

    @Override
    public boolean isCancelled() { return this.cancelled; }

    @Override
    public void setCancelled(boolean cancel) { this.cancelled = cancel; }

    @Override
    public HandlerList getHandlers() { return HANDLERS; }

    public static HandlerList getHandlerList() { return HANDLERS; }
}
