// Stand-in for org.bukkit.event.world.WorldEvent, from the Paper API: only what Elements calls.
package org.bukkit.event.world;

import org.bukkit.World;
import org.bukkit.event.Event;

public abstract class WorldEvent extends Event {
    private final World world;

    public WorldEvent(World world) { this.world = world; }

    public World getWorld() { return this.world; }
}
