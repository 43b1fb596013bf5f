/*
 * Checks the skill exp the skyblock world gives for breaking stone, grown crops and logs, and how
 * the carrot goal changes the amounts. The dimension is chosen before each test, and skillExp
 * reads the player's total exp in a skill by id, so every assertion compares totals and never
 * per-break gains.
 */
package dev.evvivio.elements.skills.builtin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.evvivio.elements.ServerTest23;
import dev.evvivio.elements.goals.ConfiguredGoal;
import dev.evvivio.elements.skills.SkillCalc;

import org.bukkit.Material;
import org.bukkit.block.data.Ageable;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class Skills23Test extends ServerTest23 {

    @BeforeEach
    void selectDimension() {
        perform("/eworld skyblock", "tick 1", "callback", "tick 1");
    }

    private int skillExp(String skill) {
        // getSkillOrThrow makes a mistyped skill id fail the test at once instead of reading some
        // other skill.
        return this.manager.getSkills().getTotalSkillExp(this.player, this.manager.getSkills().getSkillOrThrow(skill));
    }

    @Test
    void stoneGrownCropsAndLogsGiveTheSeasonsSkills() {
        this.player.getWorld().getBlockAt(8, 128, 0).setType(Material.CARROTS);
        // The block data is read, set to its maximum age and written back, because setType alone
        // places carrots at age 0.
        Ageable carrots = (Ageable) this.player.getWorld().getBlockAt(8, 128, 0).getBlockData();
        carrots.setAge(carrots.getMaximumAge());
        this.player.getWorld().getBlockAt(8, 128, 0).setBlockData(carrots);
        this.player.getWorld().getBlockAt(9, 128, 0).setType(Material.OAK_LOG);
        // The block at 10 124 0 is not set by the test; the three breaks give 1 mining, 2 farming
        // and 3 foraging exp.
        perform("break 10 124 0", "break 8 128 0", "break 9 128 0");
        assertEquals(1, skillExp("mining"));
        assertEquals(2, skillExp("farming"));
        assertEquals(3, skillExp("foraging"));
    }

    @Test
    void theCarrotGoalDoublesAmountsBelowLevel50() {
        ((ConfiguredGoal) this.manager.getGoals().getGoal("carrot")).setCurrentCount(20000);
        // The same kind of break that gave 1 mining exp above now gives 2 with the goal count at
        // 20000.
        perform("break 10 124 0");
        assertEquals(2, skillExp("mining"));
        // At level 50 the doubling stops: the break adds only 1 on top of
        // SkillCalc.getTotalExp(50).
        perform("/edebug skill mining Alex level 50", "break 11 124 0");
        assertEquals(SkillCalc.getTotalExp(50) + 1, skillExp("mining"));
    }
}
