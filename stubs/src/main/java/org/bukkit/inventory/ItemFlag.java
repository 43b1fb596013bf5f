// Stand-in for org.bukkit.inventory.ItemFlag, from the Paper API: only what Elements calls.
package org.bukkit.inventory;

public enum ItemFlag {
    HIDE_ADDITIONAL_TOOLTIP, HIDE_ATTRIBUTES, HIDE_ENCHANTS;
}
