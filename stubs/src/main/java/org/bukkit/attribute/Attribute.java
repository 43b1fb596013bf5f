// Stand-in for org.bukkit.attribute.Attribute, from the Paper API: only what Elements calls.
package org.bukkit.attribute;

import java.util.Locale;
import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;

public enum Attribute implements Keyed {
    GENERIC_ARMOR, GENERIC_ARMOR_TOUGHNESS, GENERIC_FOLLOW_RANGE, GENERIC_KNOCKBACK_RESISTANCE, GENERIC_LUCK, GENERIC_MAX_HEALTH, GENERIC_MOVEMENT_SPEED, GENERIC_SCALE, PLAYER_BLOCK_INTERACTION_RANGE;

    // GENERIC_MAX_HEALTH is minecraft:generic.max_health.
    private final NamespacedKey key = NamespacedKey.minecraft(name().toLowerCase(Locale.ROOT).replaceFirst("_", "."));

    @Override
    public NamespacedKey getKey() { return key; }
}
