// Stand-in for org.bukkit.craftbukkit.entity.CraftEntity, from CraftBukkit (the Paper server's implementation classes): only what Elements calls.
package org.bukkit.craftbukkit.entity;

/**
 * An interface here so a Proxy can implement it; in CraftBukkit it is an abstract class.
 */
public interface CraftEntity extends org.bukkit.entity.Entity {
    net.minecraft.world.entity.Entity getHandle();
}
