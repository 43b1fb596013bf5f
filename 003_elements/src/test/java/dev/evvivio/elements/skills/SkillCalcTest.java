package dev.evvivio.elements.skills;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class SkillCalcTest {

    @Test
    void levelIsTheHighestWhoseTotalExpIsReached() {
        assertEquals(-1, SkillCalc.getLevel(-1));
        assertEquals(0, SkillCalc.getLevel(99));
        assertEquals(1, SkillCalc.getLevel(100));
        assertEquals(2, SkillCalc.getLevel(299));
        assertEquals(3, SkillCalc.getLevel(SkillCalc.getTotalExp(3)));
        assertEquals(2, SkillCalc.getLevel(SkillCalc.getTotalExp(3) - 1));
        assertEquals(100, SkillCalc.getLevel(SkillCalc.MAX_TOTAL_SKILL_EXP));
    }
}
