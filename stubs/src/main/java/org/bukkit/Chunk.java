// Stand-in for org.bukkit.Chunk, from the Paper API: only what Elements calls.
package org.bukkit;

import org.bukkit.entity.Entity;

public interface Chunk extends org.bukkit.persistence.PersistentDataHolder {
    World getWorld();

    int getX();

    int getZ();

    Entity[] getEntities();
}
