// Stand-in for org.bukkit.potion.PotionEffectType, from the Paper API: only what Elements calls.
package org.bukkit.potion;

import net.kyori.adventure.translation.Translatable;
import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;

public interface PotionEffectType extends Keyed, Translatable {
    PotionEffectType BLINDNESS = of("blindness"), DOLPHINS_GRACE = of("dolphins_grace"), FIRE_RESISTANCE = of("fire_resistance"),
            HASTE = of("haste"), LUCK = of("luck"), NIGHT_VISION = of("night_vision"), REGENERATION = of("regeneration"),
            RESISTANCE = of("resistance"), SLOWNESS = of("slowness"), SLOW_FALLING = of("slow_falling"), SPEED = of("speed"),
            STRENGTH = of("strength"), WATER_BREATHING = of("water_breathing");

    private static PotionEffectType of(String key) {
        return new PotionEffectTypeImpl(NamespacedKey.minecraft(key));
    }
}
