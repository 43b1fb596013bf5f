/*
 * Converts between a skill's total experience and its level using a fixed per-level cost table.
 * The cumulative totals for levels 1 to 200 are computed once in the static block.
 */
package dev.evvivio.elements.skills;

public final class SkillCalc {

    private static final int[] TOTAL_EXP_TABLE = new int[200];
    public static final int MAX_TOTAL_SKILL_EXP;

    static {
        int exp = 0;
        for (int i = 0; i < SkillCalc.TOTAL_EXP_TABLE.length; i++) {
            // Entry i holds the total needed to reach level i + 1, so the entries start 100, 200,
            // 300, 450.
            exp += SkillCalc.getRequiredExp(i + 1);
            SkillCalc.TOTAL_EXP_TABLE[i] = exp;
        }

        MAX_TOTAL_SKILL_EXP = SkillCalc.getTotalExp(100);
    }

    private SkillCalc() {
    }

    public static int getLevel(int exp) {
        int level = 0;
        int requiredExp = 0;

        // Returns the highest level whose total is at most exp. For example, 250 passes the 100
        // and 200 thresholds but not 300, giving level 2. The loop bound caps the result at 199.
        while (exp >= requiredExp && level < TOTAL_EXP_TABLE.length) {
            level++;
            requiredExp += getRequiredExp(level);
        }

        return level - 1;
    }

    public static int getTotalExp(int level) {
        if (level < 1) {
            return 0;
        }
        return TOTAL_EXP_TABLE[level - 1];
    }

    public static int getRequiredExp(int level) {
        return switch (level) {
            // Covers every level above 82, and any other value not listed.
            default -> 78_000;
            case 78, 79, 80, 81, 82 -> 75_000;
            case 73, 74, 75, 76, 77 -> 70_000;
            case 68, 69, 70, 71, 72 -> 60_000;
            case 63, 64, 65, 66, 67 -> 50_000;
            case 58, 59, 60, 61, 62 -> 40_000;
            case 53, 54, 55, 56, 57 -> 30_000;
            case 49, 50, 51, 52 -> 20_000;
            case 45, 46, 47, 48 -> 15_000;
            case 41, 42, 43, 44 -> 10_000;
            case 39, 40 -> 7_000;
            case 36, 37, 38 -> 6_000;
            case 34, 35 -> 5_000;
            case 31, 32, 33 -> 4_000;
            case 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30 -> 2_000;
            case 16, 17, 18, 19 -> 1_000;
            case 12, 13, 14, 15 -> 500;
            case 7, 8, 9, 10, 11 -> 250;
            case 4, 5, 6 -> 150;
            case 1, 2, 3 -> 100;
        };
    }

    private record ExpansionData(int cost, int extraSlots) {
    }
}
