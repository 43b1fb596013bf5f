// Stand-in for org.bukkit.event.player.PlayerRespawnEvent, from the Paper API: only what Elements calls.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

public class PlayerRespawnEvent extends PlayerEvent {
    private static final HandlerList HANDLERS = new HandlerList();
    private Location respawnLocation;
    private final boolean bedSpawn;
    private final boolean anchorSpawn;

    public PlayerRespawnEvent(Player respawnPlayer, Location respawnLocation, boolean isBedSpawn, boolean isAnchorSpawn) {
        super(respawnPlayer);
        this.respawnLocation = respawnLocation;
        this.bedSpawn = isBedSpawn;
        this.anchorSpawn = isAnchorSpawn;
    }

    public Location getRespawnLocation() { return this.respawnLocation; }

    /**
     * Accepts null or a location without a world, where Paper rejects both with an
     * IllegalArgumentException.
     */
    public void setRespawnLocation(Location location) { this.respawnLocation = location; }

    public boolean isBedSpawn() { return this.bedSpawn; }

    public boolean isAnchorSpawn() { return this.anchorSpawn; }

    @Override
    public HandlerList getHandlers() { return HANDLERS; }

    public static HandlerList getHandlerList() { return HANDLERS; }
}
