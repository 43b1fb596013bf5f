/*
 * Tests /eworld, which selects a player's dimension. The command normally shows only a
 * confirmation with a click callback and selects nothing until that callback runs. Once all four
 * skills reach level 100, the switch happens at once, without a confirmation.
 */
package dev.evvivio.elements.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.evvivio.elements.ServerTest;
import dev.evvivio.elements.dimension.AbstractDimension;

import org.junit.jupiter.api.Test;

class WorldCommandTest extends ServerTest {

    @Test
    void clickingTheConfirmationSwitchesIntoTheDimension() {
        AbstractDimension skyblock = this.manager.getDimensions().getDimension("skyblock");
        perform("/eworld skyblock");
        // The confirmation text carries a click action, and no dimension is selected while it is
        // unused.
        assertTrue(shown("elements.commands.world.confirmation.initial-info[elements.world-type.skyblock] <click:"));
        assertNull(this.manager.getPlayerWorld().getSelectedDimension(this.player));

        // After a tick the click callback runs, which selects skyblock and moves the player into
        // the elements:skyblock world.
        perform("tick 1", "callback");
        assertEquals(skyblock, this.manager.getPlayerWorld().getSelectedDimension(this.player));
        assertEquals("elements:skyblock", this.player.getWorld().getKey().asString());
    }

    @Test
    void allSkillsAtOneHundredSwitchWithoutConfirmation() {
        // A first dimension is chosen through the confirmation, so the later command switches from
        // one selected dimension to another.
        perform("/eworld skyblock", "tick 1", "callback");
        // Raising each of the four skills to 100 for the test player is what lets the next switch
        // skip the confirmation.
        for (String skill : new String[]{"mining", "farming", "foraging", "fishing"}) {
            perform("/edebug skill " + skill + " Alex level 100");
        }
        perform("/eworld stoneblock");
        assertTrue(shown("elements.commands.world.free-switch"));
        assertFalse(shown("confirmation.switch-info"));
        assertEquals("stoneblock", this.manager.getPlayerWorld().getSelectedDimension(this.player).getId());
    }
}
