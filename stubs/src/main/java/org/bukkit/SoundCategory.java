// Stand-in for org.bukkit.SoundCategory, from the Paper API: only what Elements calls.
package org.bukkit;

public enum SoundCategory {
    PLAYERS;
}
