// Stand-in for org.bukkit.entity.Item, from the Paper API: only what Elements calls.
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.inventory.ItemStack;

public interface Item extends org.bukkit.entity.Entity {
    ItemStack getItemStack();
    void setItemStack(ItemStack stack);
    UUID getOwner();
    void setOwner(UUID owner);
    boolean canPlayerPickup();
    int getPickupDelay();
    void setPickupDelay(int delay);
    void setUnlimitedLifetime(boolean unlimited);
    void setCanMobPickup(boolean canPickup);
    void setCanPlayerPickup(boolean canPickup);
}
