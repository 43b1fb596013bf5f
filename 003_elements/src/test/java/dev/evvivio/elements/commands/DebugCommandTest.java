/*
 * Exercises the /edebug subcommands as the player Alex: reloading the config, setting and showing
 * quest progress, skill level and exp, farm slots and chunk-loader counts, and handling unique
 * items. Each test performs the debug lines and then checks either the manager's state or the
 * message shown, sometimes both.
 */
package dev.evvivio.elements.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.evvivio.elements.ServerTest;
import dev.evvivio.elements.items.AbstractUniqueItem;
import dev.evvivio.elements.skills.SkillCalc;

import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.ItemDisplay;
import org.bukkit.entity.TextDisplay;
import org.junit.jupiter.api.Test;

class DebugCommandTest extends ServerTest {

    @Test
    void reloadConfigReadsTheFileAndRespawnsTheHubDisplays() throws Exception {
        Path config = this.dir.resolve("plugins/Elements/config.yml");
        // The replacements only take effect if the saved config holds these exact texts; if one is
        // absent, the file stays unchanged and the assertions below fail.
        Files.writeString(config, Files.readString(config).replace("y: 81.125", "y: 90.0")
                .replace("always-spawn-item-displays: false", "always-spawn-item-displays: true"));
        World hub = this.manager.getHubWorld().getWorld();
        // The item displays are removed first, so any that exist afterwards must come from the
        // reload.
        hub.getEntitiesByClass(ItemDisplay.class).forEach(Entity::remove);
        perform("/edebug reloadConfig");
        assertEquals(90, this.manager.getHubWorld().getSpawnLocation().getY());
        assertFalse(hub.getEntitiesByClass(ItemDisplay.class).isEmpty());
        assertTrue(shown("elements.commands.debug.reload.goals"));
    }

    @Test
    void questProgressIsSetAndShown() {
        // The first line sets the progress to 3 and the second, with no number, shows it.
        perform("/edebug questProgress Alex titus 3", "/edebug questProgress Alex titus");
        assertEquals(3, this.manager.getQuests().getQuest("titus").getProgress(this.player));
        assertTrue(shown("elements.commands.debug.quest-progress.get[3]"));
    }

    @Test
    void skillLevelAndExpAreSetAndShown() {
        perform("/edebug skill mining Alex level 10");
        // Setting a level stores the total exp for that level, here SkillCalc.getTotalExp(10).
        assertEquals(SkillCalc.getTotalExp(10),
                this.manager.getSkills().getTotalSkillExp(this.player, this.manager.getSkills().getSkill("mining")));
        perform("/edebug skill mining Alex exp 500", "/edebug skill mining Alex");
        // Exp 500 is reported as level 4.
        assertTrue(shown("elements.commands.debug.skill.info[Alex, elements.skill.type.mining, 500, 4]"));
    }

    @Test
    void unknownQuestAnswersWithAFailure() {
        perform("/edebug questProgress Alex no_such_quest");
        assertTrue(shown("elements.commands.debug.quest-progress.unknown-quest"));
    }

    @Test
    void uniqueItemObtainedGiveAndSpawnDisplay() {
        AbstractUniqueItem egg = (AbstractUniqueItem) this.manager.getItems().getItem("dragon_egg");
        // This give names no player, and the inventory stays empty afterwards.
        perform("/edebug uniqueItem obtained dragon_egg", "/edebug uniqueItem give dragon_egg");
        assertTrue(egg.isAlreadyObtained());
        assertTrue(this.player.getInventory().isEmpty());

        perform("/edebug uniqueItem obtained dragon_egg", "/edebug uniqueItem give dragon_egg Alex");
        // The stack in slot 0 maps back to the same unique item instance.
        assertEquals(egg, this.manager.getItems().getItem(this.player.getInventory().getContents()[0]));

        // planet_core's place in the hub gets the name of its finder above it
        World hub = this.manager.getHubWorld().getWorld();
        // The 0.1 radius only finds a display standing right at this point.
        Location name = new Location(hub, -44.5, 82.5, -28.5);
        assertTrue(hub.getNearbyEntitiesByType(TextDisplay.class, name, 0.1).isEmpty());
        perform("/edebug uniqueItem spawnDisplay planet_core Alex");
        assertFalse(hub.getNearbyEntitiesByType(TextDisplay.class, name, 0.1).isEmpty());
    }

    @Test
    void farmSlotsUsedAndLimitAreSetAndShown() {
        perform("/edebug farmslots kelp Alex used 3", "/edebug farmslots kelp Alex limit 5",
                "/edebug farmslots kelp Alex info");
        assertTrue(shown("elements.command.debug.farm-slots.info[block.minecraft.kelp, Alex, 3, 5]"));
    }

    @Test
    void chunkLoaderCountIsSetAndALoaderRemoved() {
        // The count is set to 2 and then shown.
        perform("/edebug chunkloader used Alex set 2", "/edebug chunkloader used Alex info");
        assertTrue(shown("elements.command.debug.chunk-loader.info[Alex, 2]"));

        // one loader a chunk: a second one fits only once the first is removed
        perform("/edebug chunkloader used Alex set 0", "/egive block chunk_loader 2", "tp 5 100 5 elements:skyblock",
                "place waxed_oxidized_chiseled_copper 5 99 5", "place waxed_oxidized_chiseled_copper 6 99 5");
        assertTrue(shown("elements.message.chunk-loader.already-active"));
        perform("/edebug chunkloader remove elements:skyblock 5 5", "place waxed_oxidized_chiseled_copper 6 99 5");
        // After the remove, the same placement succeeds, reported as 2 of 2.
        assertTrue(shown("elements.message.chunk-loader.success[2, 2]"));
    }
}
