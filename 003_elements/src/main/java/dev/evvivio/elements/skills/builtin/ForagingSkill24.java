/*
 * Awards foraging skill rewards for kelp, kelp plants and bamboo broken with an axe in the main
 * hand while isInHome passes. Bamboo pays three times the kelp amounts. Only bamboo gets a
 * lucky-drop threshold, 512, and only after the bamboo villager box goal is finished.
 */
package dev.evvivio.elements.skills.builtin;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.skills.AbstractSkill;
import dev.evvivio.elements.skills.SkillType;
import dev.evvivio.elements.util.ElementsRarity;

import org.bukkit.Material;
import org.bukkit.Tag;
import org.bukkit.inventory.EquipmentSlot;
import org.checkerframework.checker.nullness.qual.Nullable;

public class ForagingSkill24 extends AbstractSkill {

    public ForagingSkill24(ElementsManager manager) {
        super(manager, SkillType.FORAGING);
    }

    @Override
    public boolean isValid(SkillContext ctx) {
        // Both KELP and KELP_PLANT are listed, so either block form counts. A null material yields
        // false rather than throwing.
        final boolean validBlock = switch (ctx.material()) {
            case KELP, KELP_PLANT, BAMBOO -> true;
            case null, default -> false;
        };
        return validBlock && this.isInHome(ctx) && Tag.ITEMS_AXES.isTagged(ctx.item(EquipmentSlot.HAND).getType());
    }

    @Override
    public int getDroppedExp(final SkillContext ctx) {
        // Kelp gives 2 skill exp and 1 level, against 6 and 3 for bamboo.
        return ctx.material() == Material.BAMBOO ? 6 : 2;
    }

    @Override
    public int getDroppedMcExp(final SkillContext ctx) {
        return 0;
    }

    @Override
    public int getDroppedMcLevel(final SkillContext ctx) {
        return ctx.material() == Material.BAMBOO ? 3 : 1;
    }

    @Override
    public @Nullable Integer getLuckyDropThreshold(final SkillContext ctx) {
        return switch (ctx.material()) {
            // Until the goal is finished the threshold is null, as it always is for kelp.
            case BAMBOO -> manager.getGoals().isFinished("bamboo_villager_box") ? 512 : null;
            case null, default -> null;
        };
    }

    @Override
    public int getLuckyDropReward(final SkillContext ctx, final ElementsRarity rarity) {
        return switch (ctx.material()) {
            // Kelp always gives 0, as do rarities without a case.
            case BAMBOO -> switch (rarity) {
                case UNCOMMON -> 500;
                case RARE -> 2000;
                case EPIC -> 6000;
                case LEGENDARY -> 20000;
                default -> 0;
            };
            case null, default -> 0;
        };
    }
}
