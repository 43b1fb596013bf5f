/*
 * Checks the hub's level tree. pour empties a bucket at -23 81 -11 the given number of times; 100
 * pours spawn the tree, and using its bean pays levels. The before-each marks the solar flower as
 * taken, so every bean pays plain levels; at reads blocks in the hub world.
 */
package dev.evvivio.elements.listener;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.evvivio.elements.ServerTest;

import org.bukkit.Material;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LevelTreeListenerTest extends ServerTest {

    // The solar flower, which one bean in 500 brings with its 25000 levels, is taken already.
    @BeforeEach
    void solarFlowerObtained() {
        perform("/edebug uniqueItem obtained solar_flower");
    }

    private void pour(int times) {
        // Each pour is a separate perform call, so the count reaching the tree equals times.
        for (int i = 0; i < times; i++) perform("pour -23 81 -11");
    }

    private Material at(int x, int y, int z) {
        return this.manager.getHubWorld().getWorld().getBlockAt(x, y, z).getType();
    }

    @Test
    void wateredTreeGrowsAndItsBeansGiveLevels() {
        pour(100);
        assertTrue(shown("elements.message.level-tree.spawned"));
        assertEquals(Material.JUNGLE_LOG, at(-23, 82, -11));
        perform("use -23 84 -12");
        assertTrue(shown("elements.message.level-tree.fruit"));
        // A bean pays 50 levels before the kelp goal and 500 after it, and picking it leaves air.
        assertEquals(50, this.player.getLevel());
        assertEquals(Material.AIR, at(-23, 84, -12));
        // the first server tick spawns a bean, later ones every 45 to 60 minutes
        perform("tick 1");
        assertEquals(Material.COCOA, at(-23, 84, -12));
    }

    @Test
    void belowTheThresholdOnlyTheBucketEmpties() {
        // 99 pours, one short of the threshold, spawn neither log nor bean and leave an empty
        // bucket in slot 0.
        pour(99);
        perform("tick 1", "inv");
        assertFalse(shown("level-tree.spawned"));
        assertEquals(Material.AIR, at(-23, 82, -11));
        assertEquals(Material.AIR, at(-23, 84, -12));
        assertTrue(shown("[inv] 0*: 1x bucket"));
    }

    @Test
    void beanRewardRisesWithTheGoals() {
        finishKelpGoal();
        pour(100);
        perform("use -23 84 -12");
        assertEquals(500, this.player.getLevel());
    }
}
