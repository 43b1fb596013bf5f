/*
 * Tests /estart, which broadcasts a countdown given in seconds and then plays a start sequence.
 * The hub counts as started only after that sequence has run to its end.
 */
package dev.evvivio.elements.commands;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.evvivio.elements.ServerTest;

import org.junit.jupiter.api.Test;

class StartCommandTest extends ServerTest {

    @Test
    void countdownThenTheStartSequenceRunsToItsEndAndTheHubIsStarted() {
        // After one tick only the message for 3 has appeared. Sixty more ticks reach the singular
        // message for the last second and the title, yet the hub stays unstarted until the
        // 3400-tick wait below.
        perform("/estart 3", "tick 1");
        assertTrue(shown("elements.commands.start.broadcast.seconds[3]"));
        assertFalse(shown("elements.commands.start.broadcast.seconds[2]"));
        perform("tick 60");
        assertTrue(shown("elements.commands.start.broadcast.second[1]"));
        assertTrue(shown("elements.commands.start.title.title"));
        assertFalse(this.manager.getHubWorld().hasStarted());

        perform("tick 3400");
        assertTrue(shown("elements.commands.start.story.magicians.mason.hurry-now"));
        assertTrue(this.manager.getHubWorld().hasStarted());
    }
}
