// Stand-in for com.destroystokyo.paper.event.server.ServerTickEndEvent, from the Paper API: only what Elements calls.
package com.destroystokyo.paper.event.server;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class ServerTickEndEvent extends Event {
    private static final HandlerList HANDLERS = new HandlerList();
    private final int tickNumber;

    /**
     * No tick duration or remaining time here, unlike Paper's event.
     */
    public ServerTickEndEvent(int tickNumber) { this.tickNumber = tickNumber; }

    public int getTickNumber() { return this.tickNumber; }

    @Override
    public HandlerList getHandlers() { return HANDLERS; }

    public static HandlerList getHandlerList() { return HANDLERS; }
}
