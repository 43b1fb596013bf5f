// Stand-in for com.destroystokyo.paper.event.player.PlayerStartSpectatingEntityEvent, from the Paper API: only what Elements calls.
package com.destroystokyo.paper.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;

public class PlayerStartSpectatingEntityEvent extends PlayerEvent implements Cancellable {
    private static final HandlerList HANDLERS = new HandlerList();
    private final Entity newTarget;
    private boolean cancelled;

    /**
     * Paper's event also takes and returns the current spectator target, but this stub keeps only
     * the new one.
     */
    public PlayerStartSpectatingEntityEvent(Player who, Entity newSpectatorTarget) {
        super(who);
        this.newTarget = newSpectatorTarget;
    }

    public Entity getNewSpectatorTarget() { return this.newTarget; }

    @Override
    public boolean isCancelled() { return this.cancelled; }

    @Override
    public void setCancelled(boolean cancel) { this.cancelled = cancel; }

    @Override
    public HandlerList getHandlers() { return HANDLERS; }

    public static HandlerList getHandlerList() { return HANDLERS; }
}
