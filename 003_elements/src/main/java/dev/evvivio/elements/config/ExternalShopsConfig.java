/*
 * Record section with an enabled flag and a map of booleans keyed by dimension name. The default
 * leaves it disabled and sets false for each of the four listed dimensions.
 */
package dev.evvivio.elements.config;

import java.util.Map;

import org.spongepowered.configurate.objectmapping.ConfigSerializable;

@ConfigSerializable
public record ExternalShopsConfig(boolean enabled, Map<String, Boolean> dimensions) {

    public static ExternalShopsConfig createDefault() {
        return new ExternalShopsConfig(false, Map.of(
                "skyblock", false,
                "stoneblock", false,
                "netherblock", false,
                "oceanblock", false));
    }
}
