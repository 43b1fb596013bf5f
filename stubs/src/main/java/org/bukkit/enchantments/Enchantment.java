// Stand-in for org.bukkit.enchantments.Enchantment, from the Paper API: only what Elements calls.
package org.bukkit.enchantments;

import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;

public interface Enchantment extends Keyed {
    Enchantment AQUA_AFFINITY = of("aqua_affinity"), BLAST_PROTECTION = of("blast_protection"), CHANNELING = of("channeling"),
            DEPTH_STRIDER = of("depth_strider"), EFFICIENCY = of("efficiency"), FEATHER_FALLING = of("feather_falling"),
            FIRE_PROTECTION = of("fire_protection"), FLAME = of("flame"), FROST_WALKER = of("frost_walker"),
            INFINITY = of("infinity"), KNOCKBACK = of("knockback"), LOYALTY = of("loyalty"),
            LUCK_OF_THE_SEA = of("luck_of_the_sea"), LURE = of("lure"), MENDING = of("mending"),
            PIERCING = of("piercing"), POWER = of("power"), PROTECTION = of("protection"), RESPIRATION = of("respiration"),
            SHARPNESS = of("sharpness"), SILK_TOUCH = of("silk_touch"), SOUL_SPEED = of("soul_speed"),
            SWEEPING_EDGE = of("sweeping_edge"), SWIFT_SNEAK = of("swift_sneak"), UNBREAKING = of("unbreaking");

    private static Enchantment of(String key) {
        // Each constant is only its key, and records with equal keys are equal; Paper reads every
        // constant from the server's enchantment registry.
        return new EnchantmentImpl(NamespacedKey.minecraft(key));
    }
}
