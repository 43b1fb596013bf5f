// Stand-in for org.bukkit.Difficulty, from the Paper API: only what Elements calls.
package org.bukkit;

public enum Difficulty {
    HARD, NORMAL;
}
