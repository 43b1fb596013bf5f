/*
 * Awards farming skill rewards for pumpkins and torchflowers. isValid gates the other methods: the
 * material must match, isInHome must pass, and the main-hand item must be a hoe. The reward
 * getters then branch on the same material, and torchflowers pay more in each case. Only
 * torchflowers get a lucky-drop threshold, and only once the torchflower villager box goal is
 * finished.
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

public class FarmingSkill24 extends AbstractSkill {

    public FarmingSkill24(ElementsManager manager) {
        super(manager, SkillType.FARMING);
    }

    @Override
    public boolean isValid(final SkillContext ctx) {
        // A null material falls into the null case and yields false instead of throwing. The
        // short-circuit && then skips the home and hoe checks.
        final boolean validBlock = switch (ctx.material()) {
            case PUMPKIN, TORCHFLOWER -> true;
            case null, default -> false;
        };
        return validBlock && isInHome(ctx) && Tag.ITEMS_HOES.isTagged(ctx.item(EquipmentSlot.HAND).getType());
    }

    @Override
    public int getDroppedExp(final SkillContext ctx) {
        return ctx.material() == Material.TORCHFLOWER ? 10 : 4;
    }

    @Override
    public int getDroppedMcExp(final SkillContext ctx) {
        return 0;
    }

    @Override
    public int getDroppedMcLevel(final SkillContext ctx) {
        // Pumpkins give 4 skill exp and 2 levels, against 10 and 5 for a torchflower.
        return ctx.material() == Material.TORCHFLOWER ? 5 : 2;
    }

    @Override
    public @Nullable Integer getLuckyDropThreshold(final SkillContext ctx) {
        return switch (ctx.material()) {
            // Until that goal is finished, the threshold stays null, as it always is for pumpkins.
            case TORCHFLOWER -> manager.getGoals().isFinished("torchflower_villager_box") ? 768 : null;
            case null, default -> null;
        };
    }

    @Override
    public int getLuckyDropReward(final SkillContext ctx, final ElementsRarity rarity) {
        return switch (ctx.material()) {
            // Rarities without a case, and every pumpkin, give 0.
            case TORCHFLOWER -> switch (rarity) {
                case UNCOMMON -> 700;
                case RARE -> 3000;
                case EPIC -> 7000;
                case LEGENDARY -> 30000;
                default -> 0;
            };
            case null, default -> 0;
        };
    }
}
