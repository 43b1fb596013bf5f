// Stand-in for org.bukkit.scoreboard.Objective, from the Paper API: only what Elements calls.
package org.bukkit.scoreboard;

public interface Objective {
    void setDisplaySlot(DisplaySlot slot);
}
