/*
 * Checks mana regeneration and spending. After 1000 ticks the player has 50 of the 100 mana their
 * mining level allows, too little for the 100-mana bowl, so the use is refused with a sound. After
 * 1100 more ticks mana is full, the bowl is paid, and saturation reaches 20.
 */
package dev.evvivio.elements.listener;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.evvivio.elements.ServerTest;

import org.junit.jupiter.api.Test;

class ManaHandlerTest extends ServerTest {

    @Test
    void manaRegeneratesUpToTheSkillLimitAndPaysForItems() {
        // 20 skill levels allow 100 mana; the magic bowl costs 100
        perform("/edebug skill mining Alex level 20", "/egive item magic_bowl", "tick 1000", "use");
        assertTrue(shown("[actionbar] elements.message.mana.info[50, 100]"));
        // getLast requires the refusal sound, at pitch 0, to be the very last output shown.
        assertEquals("[sound] minecraft:entity.enderman.teleport pitch 0.0", this.server.shown(this.player).getLast());
        assertEquals(50, ManaHandler.getMana(this.manager, this.player));
        perform("tick 1100", "use");
        assertTrue(shown("[actionbar] elements.message.mana.info[100, 100]"));
        assertTrue(shown("[sound] minecraft:entity.evoker.prepare_wololo"));
        assertEquals(20, this.player.getSaturation());
        assertEquals(0, ManaHandler.getMana(this.manager, this.player));
    }
}
