// Stand-in for org.bukkit.scoreboard.DisplaySlot, from the Paper API: only what Elements calls.
package org.bukkit.scoreboard;

public enum DisplaySlot {
    PLAYER_LIST;
}
