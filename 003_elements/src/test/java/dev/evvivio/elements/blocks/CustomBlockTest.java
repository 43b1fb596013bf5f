/*
 * Checks custom blocks in the skyblock world: placing one from its item and breaking it for its
 * drop, the per-player limit and ownership of chunk loaders, items that are never placed, and
 * blocks that survive explosions and pistons. Each test performs the lines as Alex; the chunk
 * loader test also runs lines as a second player, Bob.
 */
package dev.evvivio.elements.blocks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.evvivio.elements.InDimensionTest;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/**
 * Custom blocks (placed out of the dimension's protected centre): placed from their block-drop items, broken into their own
 * drops, and protected.
 */
class CustomBlockTest extends InDimensionTest {

    @Test
    void placingMakesTheBlockAndBreakingGivesItsDrop() {
        // The held compressed_pumpkin item is placed as a pumpkin block, which the manager then
        // knows as compressed_pumpkin.
        perform("/egive block compressed_pumpkin", "hold 0", "place pumpkin 10 128 10");
        World world = this.player.getWorld();
        assertEquals("compressed_pumpkin", this.manager.getBlocks().getBlock(world.getBlockAt(10, 128, 10)).getId());
        perform("break 10 128 10");
        assertTrue(shown("[drop] 1x pumpkin elements.block.compressed_pumpkin"));
        // Once broken, the position is no longer protected.
        assertFalse(this.manager.isProtectedBlock(world.getBlockAt(10, 128, 10)));
    }

    @Test
    void chunkLoaderKeepsItsChunkLoadedTwoPerPlayerOwnerOnly() {
        // The three loaders sit in different chunks, at block x and z 10, 40 and 80, i.e. chunks
        // 0, 2 and 5; with a limit of 2 the third gives limit-reached[2, 2].
        perform("/egive block chunk_loader 3", "hold 0", "place waxed_oxidized_chiseled_copper 10 128 10", "look",
                "place waxed_oxidized_chiseled_copper 40 128 40", "place waxed_oxidized_chiseled_copper 80 128 80");
        assertTrue(shown("[look] chunk kept loaded by Elements"));
        assertTrue(shown("elements.message.chunk-loader.limit-reached[2, 2]"));

        Player bob = this.server.join("Bob");
        // Bob's lines go straight to server.perform, so a line that fails does not end the test;
        // only his message below is checked.
        for (String line : new String[] {"/eworld skyblock", "tick 1", "callback", "break 10 128 10"}) this.server.perform(bob, line);
        // An exact match on a whole line, unlike shown's substring match.
        assertTrue(this.server.shown(bob).contains("[chat] [Elements] elements.message.chunk-loader.not-yours[Alex]"));

        perform("break 10 128 10", "look");
        // After Alex removes his loader, the new look adds no "chunk kept loaded" line, so the
        // single match is the one from the first look.
        assertEquals(1, this.server.shown(this.player).stream().filter(line -> line.contains("chunk kept loaded")).count());
    }

    @Test
    void protectedItemsAreNotPlaced() {
        perform("/egive item compressed_spice", "hold 0", "place horn_coral_block 10 128 10");
        // The place leaves the block as air and the item stays in the inventory.
        assertTrue(this.player.getWorld().getType(10, 128, 10).isAir());
        assertFalse(this.player.getInventory().isEmpty());
    }

    @Test
    void protectedBlocksSurviveExplosionsAndPistons() {
        // The explosion is one block south of the pumpkin, and the piston one block north of it
        // faces south, pushing toward z 10.
        perform("/egive block compressed_pumpkin", "hold 0", "place pumpkin 10 128 10", "explode 10 128 11", "piston 10 128 9 south");
        assertTrue(this.manager.isProtectedBlock(this.player.getWorld().getBlockAt(10, 128, 10)));
        assertEquals(Material.PUMPKIN, this.player.getWorld().getType(10, 128, 10));
        assertTrue(shown("[piston] pumpkin at 10 128 10 stays"));
    }
}
