// Stand-in for org.bukkit.event.inventory.InventoryType, from the Paper API: only what Elements calls.
package org.bukkit.event.inventory;

public enum InventoryType {
    CRAFTING, CHEST, PLAYER, ANVIL, MERCHANT, ENDER_CHEST, SHULKER_BOX, HOPPER;

    public enum SlotType {
        OUTSIDE, RESULT, CONTAINER
    }
}
