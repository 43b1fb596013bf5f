// Stand-in for org.spigotmc.event.player.PlayerSpawnLocationEvent, from the Paper API: only what Elements calls.
package org.spigotmc.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;

public class PlayerSpawnLocationEvent extends PlayerEvent {
    private static final HandlerList HANDLERS = new HandlerList();
    private Location spawnLocation;

    public PlayerSpawnLocationEvent(Player who, Location spawnLocation) {
        super(who);
        this.spawnLocation = spawnLocation;
    }

    public Location getSpawnLocation() { return this.spawnLocation; }

    public void setSpawnLocation(Location location) { this.spawnLocation = location; }

    @Override
    public HandlerList getHandlers() { return HANDLERS; }

    public static HandlerList getHandlerList() { return HANDLERS; }
}
