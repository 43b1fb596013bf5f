package dev.evvivio.elements.skills.builtin;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.skills.AbstractSkill;
import dev.evvivio.elements.skills.SkillType;
import dev.evvivio.elements.util.ElementsRarity;

import org.bukkit.Material;
import org.bukkit.block.data.Ageable;
import org.checkerframework.checker.nullness.qual.Nullable;

public class FarmingSkill extends AbstractSkill {

    public FarmingSkill(ElementsManager manager) {
        super(manager, SkillType.FARMING);
    }

    @Override
    public boolean isValid(SkillContext ctx) {
        // Only crops at maximum age count.
        return ctx.blockData() instanceof Ageable ageable
                && ageable.getMaximumAge() == ageable.getAge()
                && ctx.material() != Material.COCOA; // included in foraging
    }

    @Override
    public int getDroppedExp(SkillContext ctx) {
        // The null case stops a null material from throwing in the switch; a null material falls
        // through to 2 exp.
        return switch (ctx.material()) {
            case PITCHER_CROP -> 4;
            case null, default -> 2;
        };
    }

    @Override
    public int getDroppedMcExp(SkillContext ctx) {
        int goalLevels = this.getGoalLevels(ctx);
        // When the goal grants levels, the plain exp drop becomes 0, so the block pays levels
        // instead of exp.
        return goalLevels > 0 ? 0 : super.getDroppedMcExp(ctx);
    }

    @Override
    public int getDroppedMcLevel(SkillContext ctx) {
        int goalLevels = this.getGoalLevels(ctx);
        if (goalLevels <= 0) {
            return super.getDroppedMcLevel(ctx);
        }
        // Home doubles the goal reward. For example, carrots after "wood" give 2 levels, or 4 in
        // home.
        return isInHome(ctx) ? goalLevels * 2 : goalLevels;
    }

    @Override
    public @Nullable Integer getLuckyDropThreshold(SkillContext ctx) {
        return switch (ctx.material()) {
            // Null means no lucky drop. Pitcher gets a threshold of 512 only after "cocoa".
            case PITCHER_CROP -> this.manager.getGoals().isFinished("cocoa") ? 512 : null;
            case null, default -> null;
        };
    }

    @Override
    public int getLuckyDropReward(SkillContext ctx, ElementsRarity rarity) {
        return switch (ctx.material()) {
            case PITCHER_CROP -> switch (rarity) {
                case UNCOMMON -> 500;
                case RARE -> 1000;
                case EPIC -> 5000;
                case LEGENDARY -> 20000;
                // Any other rarity earns 0.
                default -> 0;
            };
            case null, default -> 0;
        };
    }

    /**
     * Returns the amount of mc levels to give out as a reward for an
     * exceeded goal bar.
     * <p>
     * Currently only returns amounts for crop block material types:
     * Carrots: 2, Pitchers: 2
     *
     * @param ctx The skill context to get the amount for
     * @return Returns the amount of levels to give out, or <b>0</b> if none.
     */
    private int getGoalLevels(SkillContext ctx) {
        return switch (ctx.material()) {
            case CARROTS -> this.manager.getGoals().isFinished("wood") ? 2 : 0;
            case PITCHER_CROP -> this.manager.getGoals().isFinished("cocoa") ? 2 : 0;
            case null, default -> 0;
        };
    }
}
