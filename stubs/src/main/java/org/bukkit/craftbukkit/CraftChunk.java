// Stand-in for org.bukkit.craftbukkit.CraftChunk, from CraftBukkit: a 16x16 column of a world, always loaded.
package org.bukkit.craftbukkit;

import org.bukkit.Chunk;
import org.bukkit.craftbukkit.persistence.CraftPersistentDataContainer;
import org.bukkit.craftbukkit.persistence.CraftPersistentDataTypeRegistry;
import org.bukkit.entity.Entity;
import org.bukkit.persistence.PersistentDataContainer;

// The world keeps one chunk object per position; its entities are those of the world standing in it.
public class CraftChunk implements Chunk {
    private final CraftWorld world;
    private final int x, z;
    private final CraftPersistentDataContainer data;

    CraftChunk(CraftWorld world, int x, int z, CraftPersistentDataTypeRegistry dataTypes) {
        this.world = world;
        this.x = x;
        this.z = z;
        this.data = new CraftPersistentDataContainer(dataTypes);
    }

    @Override
    public CraftWorld getWorld() { return this.world; }

    @Override
    public int getX() { return this.x; }

    @Override
    public int getZ() { return this.z; }

    @Override
    public Entity[] getEntities() {
        return this.world.getEntities().stream()
                .filter(entity -> entity.getLocation().getBlockX() >> 4 == this.x && entity.getLocation().getBlockZ() >> 4 == this.z)
                .toArray(Entity[]::new);
    }

    @Override
    public PersistentDataContainer getPersistentDataContainer() { return this.data; }

    @Override
    public String toString() { return "CraftChunk{" + this.world.getKey() + " " + this.x + "," + this.z + "}"; }
}
