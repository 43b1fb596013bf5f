// Stand-in for org.spigotmc.SpigotWorldConfig, from the Paper API: only what Elements calls.
package org.spigotmc;

// A world's live Spigot settings (growth modifiers in percent).
public class SpigotWorldConfig {
    public int cocoaModifier = 100, pitcherPlantModifier = 100, monsterTrackingRange;
}
