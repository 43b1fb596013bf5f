// Stand-in for org.bukkit.Effect, from the Paper API: only what Elements calls.
package org.bukkit;

public enum Effect {
    STEP_SOUND;
}
