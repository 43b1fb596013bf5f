/*
 * Checks that planting budding amethyst is refused while the player's amethyst farm slots are used
 * up. With no slots the first place fails. After the limit is raised to 1, the first place
 * succeeds and the second is refused.
 */
package dev.evvivio.elements.listener;

import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.evvivio.elements.InDimensionTest;

import org.junit.jupiter.api.Test;

class FarmSlotListenerTest extends InDimensionTest {

    @Test
    void farmSlotsLimitWhatCanBePlanted() {
        perform("/egive block compressed_amethyst 3", "place budding_amethyst 10 128 0");
        assertTrue(shown("[chat] [Elements] elements.message.farm-slots.limit-reached[0]"));
        assertTrue(shown("[place] budding_amethyst at 10 128 0 refused"));
        // The limit-reached message carries the current limit: 0 before this command and 1 after.
        perform("/edebug farmslots amethyst Alex limit 1", "place budding_amethyst 10 128 0", "place budding_amethyst 11 128 0");
        assertTrue(shown("[actionbar] elements.message.farm-slots.info[1, 1]"));
        assertTrue(shown("[place] budding_amethyst at 10 128 0"));
        assertTrue(shown("[chat] [Elements] elements.message.farm-slots.limit-reached[1]"));
        assertTrue(shown("[place] budding_amethyst at 11 128 0 refused"));
    }
}
