/*
 * Tests the hub leaderboards, read from the entity listing. It checks the spent-levels board after
 * the community centre is built and the fishing skill board updating after a catch. It also checks
 * the lost-levels board ranking one online and one offline player.
 */
package dev.evvivio.elements.entities.builtin.stats;

import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.evvivio.elements.ServerTest;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LeaderboardTest extends ServerTest {

    // The community centre box takes 150 000 levels, 100 a click; a creative player finishes it.
    @BeforeEach
    void buildCommunityCentre() {
        perform("/estart 1", "tick 3400", "tp -22.5 80 -3", "entities");
        this.player.setLevel(150_000);
        for (int i = 0; i < 1500; i++) perform("use entity 0");
        // Back in survival, the player moves to the boards so that entities lists their text.
        perform("gamemode creative", "use entity 0", "gamemode survival", "tp -22 81 16");
    }

    @Test
    void boardsListPlayersAndUpdate() {
        perform("entities");
        assertTrue(shown("elements.leaderboard.spent_levels | elements.leaderboard.entry[1, Alex, 150000]"));
        assertTrue(shown("elements.leaderboard.skill_fishing | elements.leaderboard.entry[1, Alex, 0]"));
        // One catch with the element rod raises fishing to 1, and after 30 ticks the board shows
        // it.
        perform("/egive item element_rod", "hold 0", "fish", "tick 30", "entities");
        assertTrue(shown("elements.leaderboard.skill_fishing | elements.leaderboard.entry[1, Alex, 1]"));
    }

    @Test
    void lostLevelsRankOnlineAndOfflinePlayers() {
        Player bob = this.server.join("Bob");
        this.player.setLevel(1000);
        // Both players die from 100 damage. The first loses 950 of 1000 levels and the second 95
        // of 100, which are the values the board ranks.
        this.player.damage(100);
        bob.setLevel(100);
        bob.damage(100);
        // Bob leaves: the board names him from the names cached at login
        perform("tick 1");
        this.server.quit(bob);
        // Alex respawned at the hub spawn
        perform("tick 30", "tp -22 81 16", "entities");
        assertTrue(shown("elements.leaderboard.lost_levels | elements.leaderboard.entry[1, Alex, 950] | elements.leaderboard.entry[2, Bob, 95]"));
    }
}
