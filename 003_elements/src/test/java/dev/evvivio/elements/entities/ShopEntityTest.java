/*
 * Tests a trader NPC placed from its spawn egg. It ignores clicks until the hub season has
 * started, then opens a merchant screen whose first trade turns 64 cobblestone into one compressed
 * cobblestone.
 */
package dev.evvivio.elements.entities;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.evvivio.elements.ServerTest;
import dev.evvivio.elements.util.ItemUtil;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;

class ShopEntityTest extends ServerTest {

    @Test
    void traderOpensItsMerchantScreenOnceTheSeasonHasStarted() {
        perform("/egive entity mason", "use -22 80 -20", "entities", "use entity 0");
        assertFalse(shown("[open] elements.entity.mason"));

        this.manager.getHubWorld().setStarted(true);
        perform("use entity 0");
        assertTrue(shown("trade 0: 64x cobblestone -> 1x deepslate elements.block.compressed_cobblestone"));

        // Gives exactly the 64 cobblestone that trade 0 costs, so after the trade the first slot
        // holds only its result.
        this.player.getInventory().addItem(ItemUtil.createSimpleItem(Material.COBBLESTONE, 64));
        perform("trade 0", "inv");
        assertTrue(shown("[inv] 0*: 1x deepslate elements.block.compressed_cobblestone"));
    }
}
