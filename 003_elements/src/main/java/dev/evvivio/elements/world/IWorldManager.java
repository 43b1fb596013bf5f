/*
 * Exposes the Bukkit world that a world manager controls.
 */
package dev.evvivio.elements.world;

import org.bukkit.World;

public interface IWorldManager {

    /**
     * The implementations return null until their initialize method has run.
     */
    World getWorld();
}
