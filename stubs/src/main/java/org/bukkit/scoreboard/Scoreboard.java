// Stand-in for org.bukkit.scoreboard.Scoreboard, from the Paper API: only what Elements calls.
package org.bukkit.scoreboard;

import net.kyori.adventure.text.Component;

public interface Scoreboard {
    Objective registerNewObjective(String name, Criteria criteria, Component displayName);
}
