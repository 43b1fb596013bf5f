// Stand-in for org.bukkit.inventory.EquipmentSlot, from the Paper API: only what Elements calls.
package org.bukkit.inventory;

public enum EquipmentSlot {
    /**
     * Hand slots only.
     */
    HAND, OFF_HAND;
}
