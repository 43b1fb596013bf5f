// Stand-in for org.bukkit.scoreboard.Criteria, from the Paper API: only what Elements calls.
package org.bukkit.scoreboard;

public interface Criteria {
    // The player's experience level.
    Criteria LEVEL = new Criteria() {
        @Override
        public String toString() {
            return "level";
        }
    };
}
