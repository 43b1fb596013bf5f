/*
 * Runs /estart and checks its timing. After 539 ticks the hub has not started, and one more tick
 * moves the player from spectator to survival and starts the hub.
 */
package dev.evvivio.elements.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.evvivio.elements.ServerTest23;

import org.bukkit.GameMode;
import org.junit.jupiter.api.Test;

class StartCommand23Test extends ServerTest23 {

    @Test
    void theStartSequenceRunsToItsEndAndTheHubIsStarted() {
        perform("/estart");
        assertEquals(GameMode.SPECTATOR, this.player.getGameMode());
        assertTrue(shown("elements.commands.start.story.energy-core-activated"));
        // 539 is one tick short, so the single tick that follows pins the exact moment the
        // sequence ends.
        perform("tick 539");
        assertFalse(this.manager.getHubWorld().hasStarted());

        perform("tick 1");
        assertTrue(shown("elements.commands.start.story.energy-core-warning"));
        assertEquals(GameMode.SURVIVAL, this.player.getGameMode());
        assertTrue(this.manager.getHubWorld().hasStarted());
    }
}
