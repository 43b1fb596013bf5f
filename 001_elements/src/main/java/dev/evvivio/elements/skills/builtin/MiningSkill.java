/*
 * Decides which broken blocks count for mining: stone, cobblestone and basalt always, and nether
 * wart only once the "pitcher" goal is finished. Nether wart pays 8 skill experience and 6
 * Minecraft levels, doubled to 16 and 12 when broken in home; other accepted blocks give 1
 * experience and 0 levels. Minecraft experience is inherited unchanged from the base class. Lucky
 * drops apply only to nether wart, with a threshold of 768 after the pitcher goal.
 */
package dev.evvivio.elements.skills.builtin;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.skills.AbstractSkill;
import dev.evvivio.elements.skills.SkillType;
import dev.evvivio.elements.util.ElementsRarity;

import org.bukkit.Material;
import org.bukkit.block.data.Ageable;
import org.checkerframework.checker.nullness.qual.Nullable;

public class MiningSkill extends AbstractSkill {

    public MiningSkill(ElementsManager manager) {
        super(manager, SkillType.MINING);
    }

    @Override
    public boolean isValid(SkillContext ctx) {
        return switch (ctx.material()) {
            case STONE, COBBLESTONE, BASALT -> true;
            // A wart below maximum age is rejected; otherwise, including block data that is not
            // Ageable, acceptance rests on the pitcher goal.
            case NETHER_WART -> ctx.blockData() instanceof Ageable ageable
                    && ageable.getAge() != ageable.getMaximumAge() ? false : this.hasReachedGoal(ctx);
            case null, default -> false;
        };
    }

    @Override
    public int getDroppedExp(SkillContext ctx) {
        return switch (ctx.material()) {
            case NETHER_WART -> {
                int exp = 8;
                yield isInHome(ctx) ? 2 * exp : exp;
            }
            case null, default -> 1;
        };
    }

    @Override
    public int getDroppedMcLevel(SkillContext ctx) {
        return switch (ctx.material()) {
            case NETHER_WART -> {
                int level = 6;
                yield isInHome(ctx) ? 2 * level : level;
            }
            case null, default -> 0;
        };
    }

    @Override
    public @Nullable Integer getLuckyDropThreshold(SkillContext ctx) {
        return switch (ctx.material()) {
            case NETHER_WART -> this.manager.getGoals().isFinished("pitcher") ? 768 : null;
            case null, default -> null;
        };
    }

    @Override
    public int getLuckyDropReward(SkillContext ctx, ElementsRarity rarity) {
        return switch (ctx.material()) {
            // Rarities other than the four listed pay nothing.
            case NETHER_WART -> switch (rarity) {
                case UNCOMMON -> 700;
                case RARE -> 3000;
                case EPIC -> 7000;
                case LEGENDARY -> 30000;
                default -> 0;
            };
            case null, default -> 0;
        };
    }

    private boolean hasReachedGoal(SkillContext ctx) {
        // Only nether wart has a goal here; every other material returns false.
        return ctx.material() == Material.NETHER_WART ?
               this.manager.getGoals().isFinished("pitcher") : false;
    }
}
