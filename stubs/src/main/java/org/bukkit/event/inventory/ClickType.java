// Stand-in for org.bukkit.event.inventory.ClickType, from the Paper API: only what Elements calls.
package org.bukkit.event.inventory;

public enum ClickType {
    LEFT, RIGHT, SHIFT_LEFT, DOUBLE_CLICK;

    public boolean isShiftClick() { return this == SHIFT_LEFT; }
}
