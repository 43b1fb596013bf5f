// Stand-in for org.bukkit.craftbukkit.entity.CraftPlayer, from CraftBukkit (the Paper server's implementation classes): only what Elements calls.
package org.bukkit.craftbukkit.entity;

import net.minecraft.server.level.ServerPlayer;

/**
 * Extends CraftEntity directly; in CraftBukkit CraftPlayer is a class under CraftHumanEntity.
 */
public interface CraftPlayer extends org.bukkit.craftbukkit.entity.CraftEntity, org.bukkit.entity.Player {
    @Override
    ServerPlayer getHandle();
}
