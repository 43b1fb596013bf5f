// Stand-in for dev.evvivio.cloudprotections.region.ProtectionFlag, from the maker's cloudprotections plug-in: only what Elements calls.
package dev.evvivio.cloudprotections.region;

// What a region protects against.
public enum ProtectionFlag {
    INTERACT, BUILDING, EXPLOSION, MOB_SPAWNING, MOB_AI, HEALTH, HUNGER
}
