/*
 * Checks that loading the plug-in writes a config with the season's sections and registers the
 * expected items, entity, quest and goal. It also checks the exact counts of skills, auto
 * compacts, dimensions and worlds, confirms the rabbits world is built, and confirms that stopping
 * the server writes the config again.
 */
package dev.evvivio.elements;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.evvivio.elements.entities.builtin.mobs.ChocolateBoss;
import dev.evvivio.elements.goals.ConfiguredGoal;
import dev.evvivio.elements.items.builtin.epic.RabbitRod;
import dev.evvivio.elements.items.builtin.legendary.elements.ElementHelmet;
import dev.evvivio.elements.items.modifiers.IEqScoreBoost;
import dev.evvivio.elements.quests.builtin.TechnicianQuest23;
import dev.evvivio.elements.world.custom.RabbitsWorldManager;

import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;

class Start23Test extends ServerTest23 {

    @Test
    void startRegistersThe2023SeasonAndStopSavesTheConfig() throws Exception {
        Path config = this.dir.resolve("plugins/Elements/config.yml");
        // The file already exists when the test body runs, because startServer has started the
        // plug-in.
        String written = Files.readString(config);
        for (String section : new String[]{"rabbits:", "chocolate-boss:", "goals:", "discord:"}) {
            // The leading newline makes each name match only at the start of a line, that is, a
            // key with no indentation.
            assertTrue(written.contains("\n" + section), section);
        }

        // The result is unused, so this check depends only on the lookup itself.
        this.manager.getItems().getItem(RabbitRod.class);
        // the 001 armour piece runs, not the 003 one it replaces
        assertInstanceOf(IEqScoreBoost.class, this.manager.getItems().getItem(ElementHelmet.class));
        this.manager.getEntities().getEntity(ChocolateBoss.class);
        this.manager.getQuests().getQuest(TechnicianQuest23.class);
        assertInstanceOf(ConfiguredGoal.class, this.manager.getGoals().getGoal("carrot"));
        // The counts are exact, so adding or removing a skill, auto compact, dimension or world
        // means changing these numbers.
        assertEquals(3, this.manager.getSkills().getSkills().size());
        assertEquals(9, this.manager.getAutoCompacts().getAutoCompacts().size());
        assertEquals(3, this.manager.getDimensions().getDimensions().size());
        assertEquals(3, this.manager.getWorlds().getWorlds().size());
        // the rabbits world is pasted: Egon stands on its floor
        RabbitsWorldManager rabbits = this.manager.getWorlds().getWorld(RabbitsWorldManager.class);
        assertEquals(Material.GRASS_BLOCK, rabbits.getWorld().getBlockAt(-38, 79, -34).getType());

        // Deleting the file first proves that the file found after stop was written at shutdown
        // and is not left over from startup.
        Files.delete(config);
        this.server.stop();
        assertTrue(Files.exists(config));
    }
}
