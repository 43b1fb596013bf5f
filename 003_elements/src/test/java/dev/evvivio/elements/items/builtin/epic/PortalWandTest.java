/*
 * Checks the portal wand in a skyblock world, where each test starts after the world is chosen.
 * The helpers build cross-shaped frames, fill each frame with the wand, read the centre block and
 * walk into a portal. The tests then check the level cost, travel between portals, the travel and
 * config menus, and what happens when a frame is broken.
 */
package dev.evvivio.elements.items.builtin.epic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.evvivio.elements.ServerTest;

import org.bukkit.Material;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PortalWandTest extends ServerTest {

    @BeforeEach
    void chooseSkyblock() {
        perform("/eworld skyblock", "tick 1", "callback");
    }

    // In the player's world, flat frames of four portal frames around (x, 128, 5), each filled by the wand
    // (levels allowing).
    private void portals(int... xs) {
        // Each portal needs four frame blocks, so portals(6, 10) gives eight.
        perform("/egive block portal_frame " + 4 * xs.length);
        for (int x : xs) {
            // The four frame blocks sit at x-1 and x+1 on row z 5, and at z 4 and z 6 on column x,
            // all around the centre (x, 128, 5).
            perform("place waxed_exposed_copper_grate " + (x - 1) + " 128 5", "place waxed_exposed_copper_grate " + (x + 1) + " 128 5",
                    "place waxed_exposed_copper_grate " + x + " 128 4", "place waxed_exposed_copper_grate " + x + " 128 6");
        }
        perform("/egive item portal_wand");
        for (int x : xs) {
            // The wand is used on y 127, just below the frame's centre at y 128.
            perform("use " + x + " 127 5");
        }
    }

    private Material block(int x) {
        return this.player.getWorld().getBlockAt(x, 128, 5).getType();
    }

    // A teleport (here into the skyblock) keeps the player out of portals for 10 ticks of the wall clock, 0.5 s.
    private void walkIn(int x) throws InterruptedException {
        // Waiting 600 ms outlasts the 0.5 s portal cooldown, so the walk that follows does count
        // as entering the portal.
        Thread.sleep(600);
        perform("walk " + x + ".5 128 5.5", "tick 1");
    }

    private PortalWand wand() {
        return this.manager.getItems().getItem(PortalWand.class);
    }

    @Test
    void theWandFillsFramesForTheirLevelsAndAPortalLeadsToItsTwin() throws InterruptedException {
        // A portal costs 15,000 levels, so 30,000 pays for exactly two and leaves 0.
        this.player.setLevel(30_000);
        portals(6, 10);
        assertEquals(0, this.player.getLevel());
        assertEquals(Material.END_PORTAL, block(6));

        // With only two portals, entering the one at x 6 leads straight to its twin, the centre of
        // block 10 (10.5).
        walkIn(6);
        assertEquals(10.5, this.player.getX());
    }

    @Test
    void aPortalInAnotherWorldMayStandAtTheSameSpot() {
        this.player.setLevel(15_000);
        portals(6);
        // The second portal at the same coordinates is in another world, so the wand counts two
        // portals.
        perform("/eworld netherblock", "tick 1", "callback");
        this.player.setLevel(15_000);
        portals(6);
        assertEquals(0, this.player.getLevel());
        assertEquals(Material.END_PORTAL, block(6));
        assertEquals(2, wand().getPortals().size());
    }

    @Test
    void tooFewLevelsAreRefused() {
        // This is one level short of the 15,000 cost, so the use is refused with a sound, nothing
        // is charged and the centre stays air.
        this.player.setLevel(14_999);
        portals(6);
        assertTrue(shown("[sound] minecraft:entity.enderman.teleport"));
        assertEquals(14_999, this.player.getLevel());
        assertTrue(block(6).isAir());
    }

    @Test
    void withThreePortalsTheTravelMenuOpensAndTakesThePlayerToTheOneClicked() throws InterruptedException {
        this.player.setLevel(45_000);
        portals(6, 10, 14);
        walkIn(6);
        perform("look");
        assertTrue(shown("[look] open elements.menu.portal.travel (9 slots)"));
        perform("click 2");
        assertEquals(14.5, this.player.getX());
    }

    @Test
    void theConfigMenuSetsDisplayCodeAndNameAndBreakingAFrameForgetsThePortal() {
        this.player.setLevel(15_000);
        portals(6);
        // the wand on its portal opens the config menu; the wand, put on the cursor, sets display and code
        perform("use 6 127 5", "click 63", "click 4", "click 20", "click 63", "click 6", "rename Home", "click 2", "look");
        // The wand knows only this one portal, so the first entry is its info.
        PortalWand.PortalInfo info = wand().getPortals().iterator().next().info();
        assertEquals(Material.BAMBOO, info.display());
        assertEquals(Material.BAMBOO, info.code().item1());
        assertEquals("Home", info.name());
        // the rename menu leads back to the config menu
        assertTrue(shown("[look] open elements.menu.portal.config"));

        // Breaking the frame block at x 5, left of the centre, removes the portal.
        perform("close", "break 5 128 5");
        assertTrue(wand().getPortals().isEmpty());
        assertTrue(block(6).isAir());
    }
}
