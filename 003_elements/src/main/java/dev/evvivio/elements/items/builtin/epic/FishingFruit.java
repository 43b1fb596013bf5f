/*
 * Defines the epic fishing fruit, melon slices that act as a skill modifier for fishing. The skill
 * type comes from SkillTypes24 rather than SkillType. It shares the skill-fruit lore key with the
 * other fruits.
 */
package dev.evvivio.elements.items.builtin.epic;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.items.modifiers.ISkillModifier;
import dev.evvivio.elements.skills.SkillType;
import dev.evvivio.elements.skills.SkillTypes24;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class FishingFruit extends AbstractItem implements ISkillModifier {

    public FishingFruit(ElementsManager manager) {
        super(manager, "fishing_fruit", ElementsRarity.EPIC);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        // The lore is built from getSkillModInfo at build time, using the shared skill-fruit
        // description key.
        return this.createItem(Material.MELON_SLICE, meta ->
                meta.lore(List.of(Component.translatable("elements.item.skill-fruit-info.desc",
                        this.getSkillModInfo()))));
    }

    @Override
    public SkillType getSkillType() {
        // Fishing is taken from SkillTypes24, unlike the SkillType constants the farming and
        // foraging fruits return.
        return SkillTypes24.FISHING;
    }

    @Override
    public float getSkillMultiplier() {
        // Replaces ISkillModifier's multiplier with 2; the farming and foraging fruits keep the
        // interface's value.
        return 2F;
    }
}
