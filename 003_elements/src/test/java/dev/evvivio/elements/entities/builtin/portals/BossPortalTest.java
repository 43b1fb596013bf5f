/*
 * Tests each way a boss portal is opened: an item handed to a hub NPC, the seventh pumpkin energy
 * used, or a box used in the amethyst world. A portal counts as open once its portal entity has at
 * least one spawned entity.
 */
package dev.evvivio.elements.entities.builtin.portals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.evvivio.elements.ServerTest;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;

class BossPortalTest extends ServerTest {

    private boolean opened(Class<? extends AbstractPortal> portal) {
        return !this.manager.getEntities().getEntity(portal).getEntities().isEmpty();
    }

    @Test
    void theNemoBucketOnTheDiverOpensThePoseidonPortal() {
        perform("/egive entity diver", "use -20 80 -20", "/egive item nemo_bucket", "entities", "use entity 0");
        assertTrue(opened(PoseidonBossPortal.class));
        // The nemo bucket is used up, and the slot holds a plain water bucket instead.
        assertEquals(Material.WATER_BUCKET, this.player.getInventory().getContents()[0].getType());
    }

    @Test
    void bacteriaOnTheBambooFarmerOpensThePandaPortal() {
        perform("/egive entity bamboo_farmer", "use -20 80 -20", "/egive item bacteria", "entities", "use entity 0");
        assertTrue(opened(PandaBossPortal.class));
    }

    @Test
    void villagerSoupToTheSpiceTraderOpensTheSnifferPortal() {
        perform("/egive entity spice_trader", "use -20 80 -20", "/egive item villager_soup", "entities", "use entity 0");
        assertTrue(opened(SnifferBossPortal.class));
        // The soup is consumed along with the opening, leaving the inventory empty.
        assertTrue(this.player.getInventory().isEmpty());
    }

    @Test
    void theSeventhPumpkinEnergyOpensTheSnowmanPortal() {
        // Seven spawn eggs are given at once. Each round places and uses one, and the portal stays
        // shut until the seventh, after which the player has 7000 levels.
        perform("/egive entity pumpkin_energy 7");
        for (int i = 0; i < 7; i++) {
            assertTrue(!opened(SnowmanBossPortal.class));
            perform("use -20 80 -20", "entities", "use entity 0");
        }
        assertTrue(opened(SnowmanBossPortal.class));
        assertEquals(7000, this.player.getLevel());
    }

    @Test
    void theAmethystWorldsBoxOpensTheAllayPortal() {
        // The box is in the elements:custom/amethyst_block world, reached by teleport after one
        // tick.
        perform("tick 1", "tp -8.5 65 0.5 elements:custom/amethyst_block", "entities", "use entity 0");
        assertTrue(opened(AllayBossPortal.class));
    }
}
