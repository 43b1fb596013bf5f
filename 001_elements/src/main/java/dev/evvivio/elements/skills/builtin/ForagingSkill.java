/*
 * Decides which broken blocks count for the foraging skill (fully grown cocoa, or any block tagged
 * as a log) and what each yields in skill experience, Minecraft experience, Minecraft levels and
 * lucky-drop rewards. Payouts depend on goal state from the manager: once the block's goal is
 * finished ("carrot" for cocoa, "cobble" for logs), base Minecraft experience is replaced by a
 * flat level reward. Only cocoa gets lucky drops, and only after the carrot goal.
 */
package dev.evvivio.elements.skills.builtin;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.skills.AbstractSkill;
import dev.evvivio.elements.skills.SkillType;
import dev.evvivio.elements.util.ElementsRarity;

import org.bukkit.Material;
import org.bukkit.Tag;
import org.bukkit.block.data.Ageable;
import org.checkerframework.checker.nullness.qual.Nullable;

public class ForagingSkill extends AbstractSkill {

    public ForagingSkill(ElementsManager manager) {
        super(manager, SkillType.FORAGING);
    }

    @Override
    public boolean isValid(SkillContext ctx) {
        if (ctx.material() == Material.COCOA) {
            return ctx.blockData() instanceof Ageable ageable
                    && ageable.getMaximumAge() == ageable.getAge();
        }
        // The null check comes before the tag lookup so a missing material is rejected instead of
        // queried; logs need no growth check.
        return ctx.material() != null && Tag.LOGS.isTagged(ctx.material());
    }

    @Override
    public int getDroppedExp(SkillContext ctx) {
        return 3;
    }

    @Override
    public int getDroppedMcExp(SkillContext ctx) {
        // After the goal is reached the reward moves to levels in getDroppedMcLevel, so experience
        // drops to 0 to avoid paying both.
        return this.hasReachedGoal(ctx) ? 0 : super.getDroppedMcExp(ctx);
    }

    @Override
    public int getDroppedMcLevel(SkillContext ctx) {
        boolean goaled = this.hasReachedGoal(ctx);
        // Parsed as goaled ? (cocoa and in home ? 2 : 1) : super, so cocoa broken in home gives 2
        // levels and every other goaled break gives 1.
        return goaled ? ctx.material() == Material.COCOA && isInHome(ctx) ? 2 : 1
                : super.getDroppedMcLevel(ctx);
    }

    @Override
    public @Nullable Integer getLuckyDropThreshold(SkillContext ctx) {
        return switch (ctx.material()) {
            case COCOA -> this.manager.getGoals().isFinished("carrot") ? 256 : null;
            case null, default -> null;
        };
    }

    @Override
    public int getLuckyDropReward(SkillContext ctx, ElementsRarity rarity) {
        //noinspection ConstantValue
        return switch (ctx.material()) {
            // Rarities other than the four listed pay nothing.
            case COCOA -> switch (rarity) {
                case UNCOMMON -> 200;
                case RARE -> 1000;
                case EPIC -> 3000;
                case LEGENDARY -> 10000;
                default -> 0;
            };
            case null, default -> 0;
        };
    }

    private boolean hasReachedGoal(SkillContext ctx) {
        // Cocoa is tied to the carrot goal and every other material, including logs, to the cobble
        // goal.
        return ctx.material() == Material.COCOA ?
               this.manager.getGoals().isFinished("carrot") :
               this.manager.getGoals().isFinished("cobble");
    }
}
