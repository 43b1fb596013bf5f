// Stand-in for com.destroystokyo.paper.event.player.PlayerPostRespawnEvent, from the Paper API: only what Elements calls.
package com.destroystokyo.paper.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;

public class PlayerPostRespawnEvent extends PlayerEvent {
    private static final HandlerList HANDLERS = new HandlerList();

    /**
     * No respawn location or bed-spawn flag, unlike Paper's event.
     */
    public PlayerPostRespawnEvent(Player who) { super(who); }

    @Override
    public HandlerList getHandlers() { return HANDLERS; }

    public static HandlerList getHandlerList() { return HANDLERS; }
}
