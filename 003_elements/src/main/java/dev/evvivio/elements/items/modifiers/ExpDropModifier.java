/*
 * Describes an extra amount of experience tied to a skill type and a block or item material, and
 * renders it as a lore line.
 */
package dev.evvivio.elements.items.modifiers;

import dev.evvivio.elements.skills.SkillType;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Material;

public final class ExpDropModifier {

    private final SkillType skillType;
    private final Material material;
    private final int extra;

    public ExpDropModifier(SkillType skillType, Material material, int extra) {
        this.skillType = skillType;
        this.material = material;
        this.extra = extra;
    }

    public Component getInfo() {
        // Positive values get a "+" and negative ones keep their minus. For example, 5 gives "+5
        // XP" in green and -3 gives "-3 XP" in red. Zero gives "0 XP" in red.
        var extraStr = (this.extra > 0 ? "+" + this.extra : Integer.toString(this.extra)) + " XP";
        return Component.translatable("elements.modifier.exp",
                Component.translatable(this.material.translationKey()),
                Component.text(extraStr, (this.extra > 0) ? NamedTextColor.GREEN : NamedTextColor.RED));
    }

    public SkillType getSkillType() {
        return this.skillType;
    }

    public Material getMaterial() {
        return this.material;
    }

    public int getExtra() {
        return this.extra;
    }
}
