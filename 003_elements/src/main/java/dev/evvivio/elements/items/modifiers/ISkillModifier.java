/*
 * Describes a timed boost to one skill: a multiplier and a duration, both with defaults. It
 * renders them as one lore line.
 */
package dev.evvivio.elements.items.modifiers;

import dev.evvivio.elements.skills.SkillType;

import java.time.Duration;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.ComponentLike;
import net.kyori.adventure.text.TranslationArgument;

import org.bukkit.util.NumberConversions;

public interface ISkillModifier {

    SkillType getSkillType();

    default Component getSkillModInfo() {
        // The multiplier is shown as a percent gain over 1 and the duration in whole minutes. With
        // the defaults, (4/3 - 1) * 100 rounds to 33 and the duration gives 30.
        return Component.translatable("elements.item.skill-fruit-info",
                new ComponentLike[]{getSkillType().getName(),
                        TranslationArgument.numeric(NumberConversions.round((this.getSkillMultiplier() - 1) * 100)),
                        TranslationArgument.numeric(this.getSkillDuration().toMinutes())});
    }

    default float getSkillMultiplier() {
        return 1F + 1F / 3F;
    }

    default Duration getSkillDuration() {
        return Duration.ofMinutes(30);
    }
}
