package dev.evvivio.elements.blocks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.evvivio.elements.ServerTest;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/**
 * Custom blocks: placed from their block-drop items, broken into their own drops, and protected.
 */
class CustomBlockTest extends ServerTest {

    @Test
    void placingMakesTheBlockAndBreakingGivesItsDrop() {
        perform("/egive block compressed_pumpkin", "hold 0", "place pumpkin -20 81 -20");
        World world = this.player.getWorld();
        assertEquals("compressed_pumpkin", this.manager.getBlocks().getBlock(world.getBlockAt(-20, 81, -20)).getId());
        perform("break -20 81 -20");
        assertTrue(shown("[drop] 1x pumpkin elements.block.compressed_pumpkin"));
        assertFalse(this.manager.isProtectedBlock(world.getBlockAt(-20, 81, -20)));
    }

    @Test
    void chunkLoaderKeepsItsChunkLoadedTwoPerPlayerOwnerOnly() {
        perform("/egive block chunk_loader 3", "hold 0", "tp -20 81 -20", "place waxed_oxidized_chiseled_copper -20 81 -20", "look",
                "place waxed_oxidized_chiseled_copper 20 81 20", "place waxed_oxidized_chiseled_copper 60 81 60");
        assertTrue(shown("[look] chunk kept loaded by Elements"));
        assertTrue(shown("elements.message.chunk-loader.limit-reached[2, 2]"));

        Player bob = this.server.join("Bob");
        this.server.perform(bob, "break -20 81 -20");
        assertTrue(this.server.shown(bob).contains("[chat] [Elements] elements.message.chunk-loader.not-yours[Alex]"));

        perform("break -20 81 -20", "look");
        assertEquals(1, this.server.shown(this.player).stream().filter(line -> line.contains("chunk kept loaded")).count());
    }

    @Test
    void protectedItemsAreNotPlaced() {
        perform("/egive item compressed_spice", "hold 0", "place horn_coral_block -20 81 -20");
        assertEquals(Material.AIR, this.player.getWorld().getType(-20, 81, -20));
        assertFalse(this.player.getInventory().isEmpty());
    }

    @Test
    void protectedBlocksSurviveExplosionsAndPistons() {
        perform("/egive block compressed_pumpkin", "hold 0", "place pumpkin -20 81 -20", "explode -20 81 -19", "piston -20 81 -21 south");
        assertTrue(this.manager.isProtectedBlock(this.player.getWorld().getBlockAt(-20, 81, -20)));
        assertEquals(Material.PUMPKIN, this.player.getWorld().getType(-20, 81, -20));
        assertTrue(shown("[piston] pumpkin at -20 81 -20 stays"));
    }
}
