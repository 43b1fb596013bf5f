/*
 * Describes a change to drops of one material for a skill type, stored as a multiplier on the drop
 * chance and shown as a percent change.
 */
package dev.evvivio.elements.items.modifiers;

import dev.evvivio.elements.skills.SkillType;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Material;
import org.bukkit.util.NumberConversions;

public final class ItemDropModifier {

    private final SkillType skillType;
    private final Material material;
    private final float chance;

    public ItemDropModifier(SkillType skillType, Material material, float chance) {
        this.skillType = skillType;
        this.material = material;
        this.chance = chance;
    }

    public Component getInfo() {
        // A chance of 1 means no change. For example, 1.5 shows "+50%" in green, 0.8 shows "-20%"
        // in red, and exactly 1 shows "0%" in red.
        var percentStr = NumberConversions.round((this.chance - 1F) * 100) + "%";
        if (this.chance > 1F) {
            percentStr = '+' + percentStr;
        }

        return Component.translatable("elements.modifier.drops",
                Component.translatable(this.material.translationKey()),
                Component.text(percentStr, (this.chance > 1F) ? NamedTextColor.GREEN : NamedTextColor.RED));
    }

    public SkillType getSkillType() {
        return this.skillType;
    }

    public Material getMaterial() {
        return this.material;
    }

    public float getChance() {
        return this.chance;
    }
}
