// Stand-in for org.bukkit.inventory.EquipmentSlotGroup, from the Paper API: only what Elements calls.
package org.bukkit.inventory;

public class EquipmentSlotGroup {
    // ANY is the group of a modifier made without one.
    public static final EquipmentSlotGroup ANY = new EquipmentSlotGroup(), HEAD = new EquipmentSlotGroup(),
            CHEST = new EquipmentSlotGroup(), LEGS = new EquipmentSlotGroup(), FEET = new EquipmentSlotGroup(),
            OFFHAND = new EquipmentSlotGroup();

    /**
     * These groups are bare objects, while Paper's groups also test slots.
     */
    private EquipmentSlotGroup() {
    }
}
