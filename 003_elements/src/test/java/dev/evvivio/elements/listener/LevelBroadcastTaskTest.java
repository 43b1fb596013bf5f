/*
 * Checks the hourly level broadcast once the kelp goal is done. The player dies holding 1000
 * levels. Nothing is broadcast after 71998 ticks, and one more tick reports the loss.
 */
package dev.evvivio.elements.listener;

import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.evvivio.elements.ServerTest;

import org.junit.jupiter.api.Test;

class LevelBroadcastTaskTest extends ServerTest {

    @Test
    void hourlyBroadcastTellsTheLostLevelsOnceKelpGoalIsDone() {
        finishKelpGoal();
        this.player.setLevel(1000);
        this.player.damage(100);
        // the task's hour is its own constant, counted on the server's ticks since the start: no shorter way in
        perform("tick 71998");
        assertTrue(!shown("elements.message.level-broadcast"));
        perform("tick 1");
        // 950 is the 1000 levels minus the 5% (50) kept on death.
        assertTrue(shown("elements.message.level-broadcast[950]"));
    }
}
