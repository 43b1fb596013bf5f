/*
 * Holds the fishing skill type, kept apart from the three in SkillType.
 */
package dev.evvivio.elements.skills;

public final class SkillTypes24 {

    public static final SkillType FISHING = new SkillType("fishing");

    private SkillTypes24() {
    }
}
