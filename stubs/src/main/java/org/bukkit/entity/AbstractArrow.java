// Stand-in for org.bukkit.entity.AbstractArrow, from the Paper API: only what Elements calls.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public interface AbstractArrow extends org.bukkit.entity.Projectile {
    ItemStack getItemStack();
    boolean isInBlock();
    void setCritical(boolean critical);
    void setDamage(double damage);
    void setPickupStatus(PickupStatus status);

    public enum PickupStatus {
        DISALLOWED;
    }
}
