/*
 * Checks the two routes into the custom worlds: eating rabbit stew once the wood goal is full, and
 * dropping a sky wart fragment inside a crying obsidian frame. world() turns the player's current
 * world into its namespaced key, so each test can tell which world the action sent the player to.
 * The sky wart test then spawns and kills zoglins until the trip's finish message appears.
 */
package dev.evvivio.elements.world.custom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.evvivio.elements.ServerTest23;
import dev.evvivio.elements.goals.ConfiguredGoal;
import dev.evvivio.elements.util.ItemUtil;

import org.bukkit.Material;
import org.bukkit.entity.Zoglin;
import org.junit.jupiter.api.Test;

class Worlds23Test extends ServerTest23 {

    private String world() {
        // Gives the key as text, e.g. "elements:custom/rabbits".
        return this.player.getWorld().getKey().asString();
    }

    @Test
    void rabbitStewLeadsToTheRabbitsWorldOfEgonAndItsRabbits() {
        ConfiguredGoal wood = (ConfiguredGoal) this.manager.getGoals().getGoal("wood");
        // The wood goal is filled to its required count before the stew is eaten.
        wood.setCurrentCount(wood.getRequiredCount());
        this.player.getInventory().addItem(ItemUtil.createSimpleItem(Material.RABBIT_STEW));
        perform("eat");
        assertEquals("elements:custom/rabbits", world());

        // After teleporting, the entity list must show Egon first and a rabbit second.
        perform("tp -35 80 -33", "entities");
        assertTrue(shown("[entities] 0: villager \"elements.entity.egon\""));
        assertTrue(shown("[entities] 1: rabbit"));
    }

    @Test
    void aFragmentDroppedInACryingObsidianFrameLeadsToTheSkyWartWhereThreeZoglinKillsEndTheTrip() {
        // a 3x3 frame in the player's skyblock
        perform("/eworld skyblock", "tick 1", "callback", "/egive item sky_wart_fragment 13");
        // Twelve blocks at z 5: rows at y 128 and 132 across x 6 to 8 and columns at x 5 and 9
        // across y 129 to 131, leaving a 3x3 opening at x 6 to 8, y 129 to 131.
        for (int[] b : new int[][]{{6, 128}, {7, 128}, {8, 128}, {6, 132}, {7, 132}, {8, 132},
                {5, 129}, {5, 130}, {5, 131}, {9, 129}, {9, 130}, {9, 131}}) {
            perform("place crying_obsidian " + b[0] + " " + b[1] + " 5");
        }
        // The player stands in the middle of the opening at 7.5 129 5.5 and drops the held
        // fragment there.
        perform("tp 7.5 129 5.5", "drop");
        assertEquals("elements:custom/sky_wart", world());
        // The 3 in the start message matches the three zoglin kills below.
        assertTrue(shown("elements.message.sky-wart.start-message[3]"));

        for (int i = 0; i < 3; i++) {
            // the server's natural spawn
            this.player.getWorld().spawn(this.player.getLocation(), Zoglin.class, zoglin -> zoglin.setHealth(1));
            perform("tick 5", "entities", "attack 0");
        }
        assertTrue(shown("elements.message.sky-wart.finish-message"));
    }
}
