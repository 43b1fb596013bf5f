// Stand-in for org.bukkit.GameMode, from the Paper API: only what Elements calls.
package org.bukkit;

public enum GameMode {
    ADVENTURE, CREATIVE, SPECTATOR, SURVIVAL;
}
