// Stand-in for org.bukkit.craftbukkit.entity.CraftPanda, from CraftBukkit (the Paper server's implementation classes): only what Elements calls.
package org.bukkit.craftbukkit.entity;

/**
 * An interface here; in CraftBukkit a class under CraftAnimals.
 */
public interface CraftPanda extends org.bukkit.craftbukkit.entity.CraftEntity, org.bukkit.entity.Panda {
}
