/*
 * Checks the main menu opened from the ender chest at 1 127 0 in the skyblock. With no quest
 * progress the listed slots are empty, and progress 1, 1, 4 fills some of them. The teleporter
 * buttons move the player to the next dimension or to the hub.
 */
package dev.evvivio.elements.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;

class MainMenuTest extends MenuTest {

    @Test
    void enderChestOpensTheMainMenuWithSlotsByQuestProgress() {
        perform("/eworld skyblock", "tick 1", "callback", "use 1 127 0");
        assertInstanceOf(MainMenu.class, open());
        // All of these slots are locked at zero progress.
        for (int slot : new int[]{3, 4, 5, 13, 18, 21, 22, 23, 26}) assertNull(slot(slot), "slot " + slot);

        progress(1, 1, 4);
        // The menu is closed and reopened so it is rebuilt with the new progress.
        perform("close", "use 1 127 0");
        assertEquals(Material.ANVIL, slot(3).getType());
        assertNull(slot(4));
        assertEquals(Material.DIAMOND_PICKAXE, slot(13).getType());
        assertEquals(Material.PLAYER_HEAD, slot(26).getType());
        // Slots 4, 18 and 23 still need more than progress 1, 1, 4.
        assertNull(slot(18));
        assertNull(slot(23));
    }

    @Test
    void theTeleporterTurnsToTheNextDimensionAndGoesThereOrToTheHub() {
        openMainMenu();
        // 21 turns the target to the next dimension, 22 goes there, 23 to the hub
        perform("click 21", "click 22");
        assertEquals("elements:stoneblock", this.player.getWorld().getKey().asString());
        perform("click 23");
        assertEquals(this.manager.getHubWorld().getWorld(), this.player.getWorld());
    }
}
