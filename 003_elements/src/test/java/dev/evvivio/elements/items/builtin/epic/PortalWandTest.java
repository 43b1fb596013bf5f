package dev.evvivio.elements.items.builtin.epic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.evvivio.elements.ServerTest;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;

class PortalWandTest extends ServerTest {

    // Flat frames of four portal frame blocks around (x, 81, -20), each filled by the wand (levels allowing).
    private void portals(int... xs) {
        perform("/egive block portal_frame " + 4 * xs.length);
        for (int x : xs) {
            perform("place waxed_exposed_copper_grate " + (x - 1) + " 81 -20", "place waxed_exposed_copper_grate " + (x + 1) + " 81 -20",
                    "place waxed_exposed_copper_grate " + x + " 81 -21", "place waxed_exposed_copper_grate " + x + " 81 -19");
        }
        perform("/egive item portal_wand");
        for (int x : xs) {
            perform("use " + x + " 80 -20");
        }
    }

    private Material block(int x) {
        return this.player.getWorld().getBlockAt(x, 81, -20).getType();
    }

    private PortalWand wand() {
        return this.manager.getItems().getItem(PortalWand.class);
    }

    @Test
    void theWandFillsFramesForTheirLevelsAndAPortalLeadsToItsTwin() {
        this.player.setLevel(30_000);
        portals(-20, -16);
        assertEquals(0, this.player.getLevel());
        assertEquals(Material.END_PORTAL, block(-20));

        perform("walk -19.5 81 -19.5", "tick 1");
        assertEquals(-15.5, this.player.getX());
    }

    @Test
    void tooFewLevelsAreRefused() {
        this.player.setLevel(14_999);
        portals(-20);
        assertTrue(shown("[sound] minecraft:entity.enderman.teleport"));
        assertEquals(14_999, this.player.getLevel());
        assertEquals(Material.AIR, block(-20));
    }

    @Test
    void withThreePortalsTheTravelMenuOpensAndTakesThePlayerToTheOneClicked() {
        this.player.setLevel(45_000);
        portals(-20, -16, -12);
        perform("walk -19.5 81 -19.5", "tick 1", "look");
        assertTrue(shown("[look] open elements.menu.portal.travel (9 slots)"));
        perform("click 2");
        assertEquals(-11.5, this.player.getX());
    }

    @Test
    void theConfigMenuSetsDisplayCodeAndNameAndBreakingAFrameForgetsThePortal() {
        this.player.setLevel(15_000);
        portals(-20);
        // the wand on its portal opens the config menu; the wand, put on the cursor, sets display and code
        perform("use -20 80 -20", "click 63", "click 4", "click 20", "click 63", "click 6", "rename Home", "click 2", "look");
        PortalWand.PortalInfo info = wand().getPortals().iterator().next().info();
        assertEquals(Material.BAMBOO, info.display());
        assertEquals(Material.BAMBOO, info.code().item1());
        assertEquals("Home", info.name());
        // the rename menu leads back to the config menu
        assertTrue(shown("[look] open elements.menu.portal.config"));

        perform("close", "break -21 81 -20");
        assertTrue(wand().getPortals().isEmpty());
        assertEquals(Material.AIR, block(-20));
    }
}
