/*
 * Base for tests that need the player already in the skyblock world, with a helper for reading
 * skill exp.
 */
package dev.evvivio.elements;

import org.junit.jupiter.api.BeforeEach;

/**
 * A ServerTest whose player has chosen the skyblock dimension with /eworld, clicking its confirmation.
 */
public abstract class InDimensionTest extends ServerTest {

    @BeforeEach
    void selectDimension() {
        // Runs after ServerTest's startServer, so the server and player already exist.
        perform("/eworld skyblock", "tick 1", "callback", "tick 1");
    }

    /**
     * Skill exp the player has in the skill with this id.
     */
    protected int skillExp(String skill) {
        // Looks up the skill by id, throwing on an unknown one, and returns the player's total exp
        // in it.
        return this.manager.getSkills().getTotalSkillExp(this.player, this.manager.getSkills().getSkillOrThrow(skill));
    }
}
