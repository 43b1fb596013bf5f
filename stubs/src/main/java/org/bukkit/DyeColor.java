// Stand-in for org.bukkit.DyeColor, from the Paper API: only what Elements calls.
package org.bukkit;

public enum DyeColor {
    ORANGE, WHITE;
}
