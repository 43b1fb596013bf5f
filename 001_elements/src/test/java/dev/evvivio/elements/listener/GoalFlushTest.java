/*
 * Fills the hub's goal container from the player's inventory and presses the button beside it,
 * then checks goal progress, the switch to the next goal and what stays behind in the container.
 * flush gives the stacks, opens the container, shift-clicks every player slot into it, closes it
 * and presses the button, in that order.
 */
package dev.evvivio.elements.listener;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.evvivio.elements.ServerTest23;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class GoalFlushTest extends ServerTest23 {

    // The hub's goal container at -32 81 -35 gets the stacks, the button at -31 80 -35 flushes it.
    private void flush(String... gives) {
        perform(gives);
        perform("tp -31.5 81 -33.5", "use -32 81 -35");
        // In the open view of the 27-slot container, slots 27 to 62 are the player's 36 inventory
        // slots; shift-clicking each moves everything given into the container.
        for (int slot = 27; slot < 63; slot++) perform("click " + slot + " shift");
        perform("close", "use -31 80 -35");
    }

    @Test
    void flushedItemsFillTheGoalAndTheFullGoalSpawnsItsResult() {
        // Twenty-seven stacks of 64 a round, three rounds.
        String[] stacks = new String[27];
        Arrays.fill(stacks, "/egive block compressed_cobblestone 64");
        for (int round = 0; round < 3; round++) flush(stacks);
        assertTrue(shown("elements.goal.finish-message[elements.goal.cobble]"));
        assertEquals("wood", this.manager.getGoals().getCurrentGoal().getId());
        perform("entities");
        assertTrue(shown("villager \"elements.entity.wood_cutter\" at minecraft:overworld -26.5 80.0 -41.5"));
        // 3 x 1728 went in, 5000 were taken
        perform("use -32 81 -35", "look");
        // Of the 184 left over, the last part-stack of 56 is in container slot 24.
        assertTrue(shown("[look] 24: 56x deepslate elements.block.compressed_cobblestone"));
    }

    @Test
    void onlyTheGoalsItemIsTakenAndNothingToTakeFails() {
        // Only the 64 compressed cobblestone count toward the goal; the 3 compressed wood go in
        // too but are not taken.
        flush("/egive block compressed_cobblestone 64", "/egive block compressed_wood 3");
        assertEquals(64, this.manager.getGoals().getCurrentGoal().getCurrentCount());
        // A second press, with none of the goal's item left, plays the pling, and the wood is
        // still in container slot 1.
        perform("use -31 80 -35", "use -32 81 -35", "look");
        assertTrue(shown("[sound] minecraft:block.note_block.pling pitch 0.0"));
        assertTrue(shown("[look] 1: 3x"));
    }
}
