/*
 * Checks the multipliers on skill gains, measured through skillExp. An element rod catch is worth
 * 100 fishing exp and a stone break 1 mining exp. The cases are happy hour, the fishing fruit, the
 * catch-up bonus, the level potion and a carried planet core.
 */
package dev.evvivio.elements.listener;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.evvivio.elements.InDimensionTest;
import dev.evvivio.elements.skills.SkillCalc;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.LocalDateTime;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;

class SkillModifiersTest extends InDimensionTest {

    @Test
    void happyHourDoublesAmountsFromItsStart() throws Exception {
        Path config = this.dir.resolve("plugins/Elements/config.yml");
        LocalDateTime start = LocalDateTime.now().plusSeconds(1);
        // The regex replaces the happy-hour block, up to its multiplier key, with one that is
        // enabled from one second ahead for an hour; (?s) lets .*? span line breaks.
        Files.writeString(config, Files.readString(config).replaceFirst("(?s)happy-hour:.*?multiplier",
                "happy-hour:\n    enabled: true\n    start: '" + start + "'\n    end: '" + start.plusHours(1) + "'\n    multiplier"));
        perform("/edebug reloadConfig", "/egive item element_rod", "fish");
        assertEquals(100, skillExp("fishing"));
        // Sleeps until 100 ms past the start, so the first catch fell before it and earned the
        // plain 100.
        Thread.sleep(Math.max(0, Duration.between(LocalDateTime.now(), start).toMillis() + 100));
        // the switch runs five seconds after the start
        perform("tick 140", "fish");
        assertTrue(shown("elements.message.happy-hour.active[100]"));
        // 100 from before the start plus 2 × 100 from the doubled catch.
        assertEquals(100 + 2 * 100, skillExp("fishing"));
    }

    @Test
    void aFishingFruitDoublesFishingExp() {
        perform("/egive item fishing_fruit", "use", "/egive item element_rod", "fish");
        assertEquals(2 * 100, skillExp("fishing"));
    }

    @Test
    void playersFarBelowTheBestLevelGetTheCatchUpMultiplier() {
        perform("/edebug skill fishing Alex level 50", "/edebug skill fishing Alex level 10", "/egive item element_rod", "fish");
        // Setting level 50 first makes it the best level. Back at 10, the catch pays 8 × 100 on
        // top of the total exp for level 10.
        assertEquals(SkillCalc.getTotalExp(10) + 8 * 100, skillExp("fishing"));
    }

    @Test
    void theLevelPotionSometimesDoublesLevels() {
        perform("/egive item level_potion", "use", "/egive item element_pickaxe");
        // a cluster gives 6 levels, and one break in ten twice that: 400 breaks without one fail once in 10^18 runs
        int most = 0;
        // The loop stops as soon as a doubled break of 12 levels is seen, and gives up after 400
        // breaks.
        for (int i = 0; i < 400 && most < 12; i++) {
            int before = this.player.getLevel();
            this.player.getWorld().getBlockAt(10, 130, 0).setType(Material.AMETHYST_CLUSTER);
            perform("break 10 130 0");
            most = Math.max(most, this.player.getLevel() - before);
        }
        assertTrue(most >= 12, "most levels of a break " + most);
    }

    @Test
    void aCarriedPlanetCoreAddsStoneExp() {
        perform("/egive item element_pickaxe", "/egive item planet_core", "break 10 124 0");
        // 1 exp from the stone and 1 more from the carried core.
        assertEquals(1 + 1, skillExp("mining"));
    }
}
