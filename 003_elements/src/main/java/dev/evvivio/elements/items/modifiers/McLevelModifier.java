/*
 * Describes a level-related multiplier for one material under a skill type, stored as a factor
 * around 1 and shown in lore as a percent change.
 */
package dev.evvivio.elements.items.modifiers;

import dev.evvivio.elements.skills.SkillType;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Material;
import org.bukkit.util.NumberConversions;

public final class McLevelModifier {

    private final SkillType skillType;
    private final Material material;
    private final float percentage;

    public McLevelModifier(SkillType skillType, Material material, float percentage) {
        this.skillType = skillType;
        this.material = material;
        this.percentage = percentage;
    }

    public Component getInfo() {
        // The factor minus 1 is shown as a rounded percentage. For example, 1.25 shows "+25%" in
        // green and 0.9 shows "-10%" in red. Exactly 1 shows "0%" in red.
        var percentStr = NumberConversions.round((this.percentage - 1F) * 100) + "%";
        if (this.percentage > 1F) {
            percentStr = '+' + percentStr;
        }

        return Component.translatable("elements.modifier.mc-level",
                Component.translatable(this.material.translationKey()),
                Component.text(percentStr, (this.percentage > 1F) ? NamedTextColor.GREEN : NamedTextColor.RED));
    }

    public SkillType getSkillType() {
        return this.skillType;
    }

    public Material getMaterial() {
        return this.material;
    }

    public float getPercentage() {
        return this.percentage;
    }
}
