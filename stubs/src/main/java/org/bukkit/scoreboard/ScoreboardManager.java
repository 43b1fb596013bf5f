// Stand-in for org.bukkit.scoreboard.ScoreboardManager, from the Paper API: only what Elements calls.
package org.bukkit.scoreboard;

public interface ScoreboardManager {
    Scoreboard getMainScoreboard();
}
