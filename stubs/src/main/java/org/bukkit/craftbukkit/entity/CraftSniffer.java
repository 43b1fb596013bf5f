// Stand-in for org.bukkit.craftbukkit.entity.CraftSniffer, from CraftBukkit (the Paper server's implementation classes): only what Elements calls.
package org.bukkit.craftbukkit.entity;

/**
 * An interface here; in CraftBukkit a class under CraftAnimals.
 */
public interface CraftSniffer extends org.bukkit.craftbukkit.entity.CraftEntity, org.bukkit.entity.Sniffer {
}
