/*
 * Checks when block breaks pay skill exp and levels. Natural stone broken with the element pickaxe
 * gives mining exp, while placed blocks, a wrong tool or the stoneblock dimension give none. Grown
 * pumpkins and bamboo pay farming and foraging only when broken with their own tools.
 */
package dev.evvivio.elements.listeners;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.evvivio.elements.InDimensionTest;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.junit.jupiter.api.Test;

class SkillListenerTest extends InDimensionTest {

    @Test
    void naturalStoneGivesMiningExpAndMultipliedDrops() {
        perform("/egive item element_pickaxe", "/edebug skill mining Alex exp 99", "break 10 124 0", "pickup");
        // Exp 99 plus the break's 1 reaches 100 of the 200 shown, and chat announces the next
        // level, 1.
        assertTrue(shown("[actionbar] elements.skill.actionbar[elements.skill.type.mining, 100, 200]"));
        assertTrue(shown("[chat] elements.skill.next-level[elements.skill.type.mining, 1]"));
        // the element pickaxe doubles stone, level 1 adds 5%
        assertTrue(this.player.getInventory().getContents()[1].getAmount() >= 2);
    }

    @Test
    void placedBlocksWrongToolsAndOtherDimensionsGiveNothing() {
        perform("/egive item element_pickaxe", "break 10 124 0", "pickup", "hold 1", "place stone 12 126 0", "hold 0", "break 12 126 0");
        // Only the natural break counts; the stone placed at 12 126 0 and broken again adds
        // nothing.
        assertEquals(1, skillExp("mining"));
        perform("hold 2", "break 11 124 0");
        // Breaking natural stone with the slot 2 item instead of the pickaxe adds nothing.
        assertEquals(1, skillExp("mining"));
        World stoneblock = Bukkit.getWorld(new NamespacedKey("elements", "stoneblock"));
        stoneblock.getBlockAt(10, 124, 0).setType(Material.STONE);
        perform("hold 0", "tp 10 125 0 elements:stoneblock", "break 10 124 0");
        // The same stone at the same coordinates in elements:stoneblock gives no exp either.
        assertEquals(1, skillExp("mining"));
    }

    @Test
    void grownPumpkinsTakeAHoeAndGrownBambooAnAxeButPlacedOnesGiveNothing() {
        perform("/edebug farmslots pumpkin Alex limit 1", "/edebug farmslots bamboo Alex limit 1", "/give Alex pumpkin_seeds",
                "/give Alex bamboo", "/give Alex pumpkin", "/egive item element_hoe", "/egive item element_axe",
                "place pumpkin_stem 8 128 0", "hold 1", "place bamboo 11 128 0", "hold 2", "place pumpkin 10 128 4");
        // seven steps ripen the stem, the eighth puts a pumpkin on its first free side, north
        for (int step = 0; step < 8; step++) {
            perform("grow 8 128 0");
        }
        perform("grow 11 128 0", "hold 3", "break 10 128 4");
        // The placed pumpkin at 10 128 4, broken with the hoe in slot 3, gives no farming exp.
        assertEquals(0, skillExp("farming"));
        perform("break 8 128 -1");
        // The grown pumpkin north of the stem, at z -1, pays 4 farming exp.
        assertEquals(4, skillExp("farming"));
        perform("hold 4", "break 11 128 0");
        // The placed bamboo base pays nothing with the axe; only the grown piece above it pays 6
        // foraging.
        assertEquals(0, skillExp("foraging"));
        perform("break 11 129 0");
        assertEquals(6, skillExp("foraging"));
        // The two grown breaks add 2 and 3 levels.
        assertEquals(2 + 3, this.player.getLevel());
    }
}
