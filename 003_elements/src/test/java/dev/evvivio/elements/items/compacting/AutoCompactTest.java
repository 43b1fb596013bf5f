/*
 * Checks auto compacting after the seaweed type is chosen in the settings menu. 63 seaweed stay as
 * they are. Once more are held, each tick turns 64 of them into one compressed seaweed.
 */
package dev.evvivio.elements.items.compacting;

import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.evvivio.elements.InDimensionTest;

import org.junit.jupiter.api.Test;

class AutoCompactTest extends InDimensionTest {

    @Test
    void theChosenTypeCompacts64InputsIntoOneEachTick() {
        // settings (main menu slot 18) offer seaweed at titus progress 4, in slot 11
        perform("/edebug questProgress Alex titus 4", "use 0 127 -1", "click 18", "click 11", "close",
                "/egive item seaweed 63", "tick 1", "inv");
        assertTrue(shown("[inv] 0*: 63x seagrass elements.item.seaweed"));
        // 63 + 65 = 128 seaweed. The first tick makes one compressed seaweed and leaves 64 in slot
        // 1, which the next tick compacts into a second.
        perform("/egive item seaweed 65", "tick 1", "inv");
        assertTrue(shown("[inv] 0*: 1x kelp elements.item.compressed_seaweed"));
        assertTrue(shown("[inv] 1: 64x seagrass elements.item.seaweed"));
        perform("tick 1", "inv");
        assertTrue(shown("[inv] 0*: 2x kelp elements.item.compressed_seaweed"));
    }
}
