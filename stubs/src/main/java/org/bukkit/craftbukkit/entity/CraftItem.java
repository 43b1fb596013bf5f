// Stand-in for org.bukkit.craftbukkit.entity.CraftItem, from CraftBukkit (the Paper server's implementation classes): only what Elements calls.
package org.bukkit.craftbukkit.entity;

import net.minecraft.world.entity.item.ItemEntity;

/**
 * An interface here; in CraftBukkit CraftItem is a class extending CraftEntity.
 */
public interface CraftItem extends org.bukkit.craftbukkit.entity.CraftEntity, org.bukkit.entity.Item {
    @Override
    ItemEntity getHandle();
}
