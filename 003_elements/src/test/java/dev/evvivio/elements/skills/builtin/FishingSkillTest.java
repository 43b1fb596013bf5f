/*
 * Fishes with the plug-in rods and checks the fishing skill's experience messages, the catch, and
 * that treasure paper becomes levels scaled by the rod's rarity.
 */
package dev.evvivio.elements.skills.builtin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.evvivio.elements.ServerTest;

import org.junit.jupiter.api.Test;

class FishingSkillTest extends ServerTest {

    @Test
    void aCatchGivesFishingExp() {
        perform("/egive item element_rod", "fish");
        assertTrue(shown("[actionbar] elements.skill.actionbar[elements.skill.type.fishing, 100, 200]"));
        assertTrue(shown("[chat] elements.skill.next-level[elements.skill.type.fishing, 1]"));
        assertTrue(shown("[fish] caught 1x cod"));
    }

    @Test
    void treasurePaperTurnsIntoLevelsByTheRodsRarity() {
        perform("/egive item element_rod 1 mythic", "fish 2");
        // A mythic rod's catch here yields no item but 250 levels.
        assertTrue(shown("[fish] caught nothing"));
        assertEquals(250, this.player.getLevel());
    }
}
