/*
 * Record pairing a goal id with its extraHearts amount.
 */
package dev.evvivio.elements.config;

import org.spongepowered.configurate.objectmapping.ConfigSerializable;

@ConfigSerializable
public record GoalConfig(String id, double extraHearts) {
}
