// Stand-in for org.bukkit.entity.ItemFrame, from the Paper API: only what Elements calls.
package org.bukkit.entity;

import org.bukkit.block.BlockFace;
import org.bukkit.inventory.ItemStack;

/**
 * Bukkit's ItemFrame extends Hanging, whose setFacingDirection returns a boolean.
 */
public interface ItemFrame extends org.bukkit.entity.Entity {
    void setFacingDirection(BlockFace face, boolean force);
    void setItem(ItemStack item);
    void setItem(ItemStack item, boolean playSound);
    void setItemDropChance(float chance);
    void setVisible(boolean visible);
    void setFixed(boolean fixed);
}
