/*
 * Checks the death penalty. hurt 6 takes the player's full 6 health, two ticks let the death be
 * handled, and the player keeps 5% of their levels. The loss is broadcast only when it is large.
 */
package dev.evvivio.elements.listeners;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.evvivio.elements.ServerTest;

import org.junit.jupiter.api.Test;

class GameLogicListenerTest extends ServerTest {

    @Test
    void deathKeepsFivePercentOfTheLevelsAndTellsTheLoss() {
        this.player.setLevel(1250);
        perform("hurt 6", "tick 2");
        assertTrue(shown("[chat] [Elements] elements.message.level-lost.self[95]"));
        assertTrue(shown("[chat] [Elements] elements.message.level-lost.broadcast[Alex, 1188, 1250]"));
        // 5% of 1250 is 62.5, kept as 62, so 1250 − 62 = 1188 are reported as lost.
        assertEquals(62, this.player.getLevel());
    }

    @Test
    void smallLossesAreNotBroadcastAndHeartsStayAtThree() {
        assertEquals(6, this.player.getMaxHealth());
        this.player.setLevel(100);
        perform("hurt 6", "tick 2");
        assertFalse(shown("level-lost.broadcast"));
        // 100 levels leave 5, a loss of 95 too small to broadcast, and maximum health stays at 6.
        assertEquals(5, this.player.getLevel());
        assertEquals(6, this.player.getMaxHealth());
    }
}
