package dev.evvivio.elements;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeEach;

/**
 * A ServerTest whose player has chosen the skyblock dimension with /eworld, clicking its confirmation.
 */
public abstract class InDimensionTest extends ServerTest {

    @BeforeEach
    void selectDimension() {
        perform("/eworld skyblock", "tick 1");
        Matcher click = Pattern.compile("<click:(/paper:callback \\S+)>").matcher(String.join("\n", this.server.shown(this.player)));
        click.find();
        perform(click.group(1), "tick 1");
    }

    /**
     * Skill exp the player has in the skill with this id.
     */
    protected int skillExp(String skill) {
        return this.manager.getSkills().getTotalSkillExp(this.player, this.manager.getSkills().getSkillOrThrow(skill));
    }
}
