/*
 * Checks the trader switcher: with the config's delay cut to 2 minutes and stay to 1, no trader
 * comes before the kelp goal, and after it the trader arrives on the 4800th tick and leaves 1200
 * ticks later. Each boundary is tested one tick short and then on the tick itself.
 */
package dev.evvivio.elements.world;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.evvivio.elements.ServerTest;

import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.entity.Villager;
import org.junit.jupiter.api.Test;

class TraderSwitchTaskTest extends ServerTest {

    @Test
    void traderComesAfterItsDelayAndLeavesAfterItsStay() throws Exception {
        Path config = this.dir.resolve("plugins/Elements/config.yml");
        Files.writeString(config, Files.readString(config)
                .replace("delay-minutes: 60", "delay-minutes: 2").replace("stay-minutes: 5", "stay-minutes: 1"));
        // the 4800 ticks after which a running switcher brings its trader (below) bring none before the kelp goal
        perform("/edebug reloadConfig", "tick 4800");
        assertFalse(shown("trader-switcher.spawned"));

        // the switcher starts once the kelp villager goal is done
        finishKelpGoal();
        // The reload after finishKelpGoal() starts the switcher; 4799 is one tick short, and the
        // teleport puts the player where the trader appears.
        perform("/edebug reloadConfig", "tick 4799", "tp -15 80 -10");
        assertFalse(shown("trader-switcher.spawned"));
        perform("tick 1", "entities");
        assertTrue(shown("trader-switcher.spawned"));
        assertTrue(shown("[entities] 0: villager \"elements.entity."));
        // A stay of 1 minute is 60 × 20 = 1200 ticks, so 1199 is one short.
        perform("tick 1199");
        assertFalse(shown("trader-switcher.despawned"));
        perform("tick 1");
        assertTrue(shown("trader-switcher.despawned"));
        // After leaving, no villager remains within 2 blocks of the player.
        assertTrue(this.player.getWorld().getNearbyEntitiesByType(Villager.class, this.player.getLocation(), 2).isEmpty());
    }
}
