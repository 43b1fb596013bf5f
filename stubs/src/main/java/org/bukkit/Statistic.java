// Stand-in for org.bukkit.Statistic, from the Paper API: only what Elements calls.
package org.bukkit;

public enum Statistic {
    CRAFT_ITEM, MINE_BLOCK, PICKUP;
}
