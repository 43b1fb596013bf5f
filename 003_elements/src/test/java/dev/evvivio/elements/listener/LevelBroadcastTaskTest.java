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
        perform("tick 71998");
        assertTrue(!shown("elements.message.level-broadcast"));
        perform("tick 1");
        assertTrue(shown("elements.message.level-broadcast[950]"));
    }
}
