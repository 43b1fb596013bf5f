/*
 * Describes a potion effect type and amplifier that an item grants. It can build the Bukkit effect
 * for any duration and render a lore line.
 */
package dev.evvivio.elements.items.modifiers;

import net.kyori.adventure.text.Component;

import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public final class PotionEffectModifier {

    private final PotionEffectType type;
    private final int amplifier;

    public PotionEffectModifier(PotionEffectType type, int amplifier) {
        this.type = type;
        this.amplifier = amplifier;
    }

    public PotionEffect buildEffect(int duration) {
        // The flags make the effect ambient, hide its particles and keep its icon visible. The
        // duration is passed through unchanged in ticks.
        return new PotionEffect(this.type, duration, this.amplifier, true, false, true);
    }

    public Component getInfo() {
        // The level shown is amplifier + 1, so amplifier 0 displays as level 1.
        return Component.translatable("elements.modifier.effect",
                Component.translatable(this.type.translationKey()),
                Component.text(this.amplifier + 1));
    }

    public PotionEffectType getType() {
        return this.type;
    }

    public int getAmplifier() {
        return this.amplifier;
    }
}
