/*
 * Awards mining skill rewards for stone, cobblestone, basalt and the four amethyst growth stages,
 * mined with a pickaxe in the main hand while isInHome passes. The stone group gives 1 skill exp
 * and 1 player exp but no levels. Amethyst gives more skill exp and levels but no player exp.
 * Lucky drops apply only to amethyst, gated on the same amethyst villager box goal as fishing.
 */
package dev.evvivio.elements.skills.builtin;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.skills.AbstractSkill;
import dev.evvivio.elements.skills.SkillType;
import dev.evvivio.elements.util.ElementsRarity;

import org.bukkit.Tag;
import org.bukkit.inventory.EquipmentSlot;
import org.checkerframework.checker.nullness.qual.Nullable;

public class MiningSkill24 extends AbstractSkill {

    public MiningSkill24(ElementsManager manager) {
        super(manager, SkillType.MINING);
    }

    @Override
    public boolean isValid(final SkillContext ctx) {
        // A null material reaches the null case and yields false, so the home and pickaxe checks
        // are skipped.
        final boolean validBlock = switch (ctx.material()) {
            case STONE, COBBLESTONE, BASALT,
                    SMALL_AMETHYST_BUD, MEDIUM_AMETHYST_BUD, LARGE_AMETHYST_BUD,
                    AMETHYST_CLUSTER -> true;
            case null, default -> false;
        };
        return validBlock && isInHome(ctx) && Tag.ITEMS_PICKAXES.isTagged(ctx.item(EquipmentSlot.HAND).getType());
    }

    @Override
    public int getDroppedExp(final SkillContext ctx) {
        // Skill exp climbs with amethyst growth: small 3, medium 7, large 9, cluster 12.
        return switch (ctx.material()) {
            case STONE, COBBLESTONE, BASALT -> 1;
            case SMALL_AMETHYST_BUD -> 3;
            case MEDIUM_AMETHYST_BUD -> 7;
            case LARGE_AMETHYST_BUD -> 9;
            case AMETHYST_CLUSTER -> 12;
            case null, default -> 0;
        };
    }

    @Override
    public int getDroppedMcExp(final SkillContext ctx) {
        return switch (ctx.material()) {
            case STONE, COBBLESTONE, BASALT -> 1;
            case null, default -> 0;
        };
    }

    @Override
    public int getDroppedMcLevel(final SkillContext ctx) {
        // Levels step up by one, from 3 for a small bud to 6 for a cluster. Stone, cobblestone and
        // basalt fall to the default 0.
        return switch (ctx.material()) {
            case SMALL_AMETHYST_BUD -> 3;
            case MEDIUM_AMETHYST_BUD -> 4;
            case LARGE_AMETHYST_BUD -> 5;
            case AMETHYST_CLUSTER -> 6;
            case null, default -> 0;
        };
    }

    @Override
    public @Nullable Integer getLuckyDropThreshold(final SkillContext ctx) {
        return switch (ctx.material()) {
            case SMALL_AMETHYST_BUD, MEDIUM_AMETHYST_BUD, LARGE_AMETHYST_BUD, AMETHYST_CLUSTER ->
                    manager.getGoals().isFinished("amethyst_villager_box") ? 256 : null;
            case null, default -> null;
        };
    }

    @Override
    public int getLuckyDropReward(final SkillContext ctx, final ElementsRarity rarity) {
        return switch (ctx.material()) {
            // Every amethyst stage shares one reward table, so a small bud and a cluster pay the
            // same for each rarity.
            case SMALL_AMETHYST_BUD, MEDIUM_AMETHYST_BUD, LARGE_AMETHYST_BUD, AMETHYST_CLUSTER -> switch (rarity) {
                case UNCOMMON -> 200;
                case RARE -> 1000;
                case EPIC -> 3000;
                case LEGENDARY -> 10000;
                default -> 0;
            };
            case null, default -> 0;
        };
    }
}
