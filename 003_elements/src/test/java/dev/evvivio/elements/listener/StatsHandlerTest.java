/*
 * Checks the server stats display. It is placed in the hub next to a mystery loot box and a panda
 * boss. Then one loot box is opened, one boss killed, one fish caught and one life fruit eaten,
 * and the stats line must read 1 for each.
 */
package dev.evvivio.elements.listener;

import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.evvivio.elements.ServerTest;

import org.bukkit.entity.Panda;
import org.junit.jupiter.api.Test;

class StatsHandlerTest extends ServerTest {

    @Test
    void serverStatsCountLootBoxesBossesFishAndLifeFruits() {
        // loot boxes and life fruits wait for the kelp villager goal
        finishKelpGoal();
        perform("/egive entity server_stats", "use -22 81 -20", "/egive entity mystery", "use -20 81 -20",
                "/egive entity panda_boss", "use -24 81 -20", "/edebug questProgress Alex technician 100",
                "/egive item element_rod", "fish", "/egive item life_fruit", "hold 1", "use", "entities");
        this.player.setLevel(1000);
        perform("use entity 3", "tick 1", "callback");
        // Each panda takes 1000 damage, and 30 ticks pass before entities prints the stats.
        this.player.getWorld().getEntitiesByClass(Panda.class).forEach(boss -> boss.damage(1000));
        perform("tick 30", "entities");
        assertTrue(shown("opened-loot-boxes[1] | elements.entity.server_stats.killed-bosses[1] | "
                + "elements.entity.server_stats.caught-fishes[1] | elements.entity.server_stats.used-life-fruits[1]"));
    }
}
