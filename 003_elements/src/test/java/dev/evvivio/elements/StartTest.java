package dev.evvivio.elements;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.evvivio.elements.blocks.uncommon.PumpkinHead;
import dev.evvivio.elements.entities.builtin.interaction.goals.TorchflowerVillagerInteractionBox;
import dev.evvivio.elements.items.builtin.uncommon.UnidentifiedRod;
import dev.evvivio.elements.quests.builtin.TitusQuest;

import java.nio.file.Files;
import java.nio.file.Path;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.block.Sign;
import org.bukkit.block.sign.Side;
import org.bukkit.craftbukkit.CraftServer;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {

    @TempDir
    Path dir;

    @Test
    void startRegistersTheSeasonAndStopSavesTheConfig() throws Exception {
        CraftServer server = CraftServer.start(Path.of("target/classes"), this.dir, null);
        ElementsManager manager = Bukkit.getServicesManager().load(ElementsManager.class);
        Path config = this.dir.resolve("plugins/Elements/config.yml");
        String written = Files.readString(config);
        for (String section : new String[]{"hub:", "start:", "goals:", "discord:"}) {
            assertTrue(written.contains("\n" + section) || written.startsWith(section), section);
        }

        // the hub is pasted: the skyblock sign shows its player count on the configured line
        Sign sign = (Sign) Bukkit.getWorld(NamespacedKey.minecraft("overworld")).getBlockAt(-14, 81, -36).getState();
        assertEquals(Component.text("0"), sign.getSide(Side.FRONT).line(3));

        manager.getBlocks().getBlock(PumpkinHead.class);
        manager.getItems().getItem(UnidentifiedRod.class);
        manager.getEntities().getEntity(TorchflowerVillagerInteractionBox.class);
        manager.getQuests().getQuest(TitusQuest.class);
        assertEquals(6, manager.getRecipes().getRecipes().size());
        assertFalse(manager.getGoals().getGoals().isEmpty());
        assertEquals(4, manager.getSkills().getSkills().size());
        assertEquals(7, manager.getAutoCompacts().getAutoCompacts().size());
        assertEquals(4, manager.getDimensions().getDimensions().size());
        assertEquals(25, manager.getWorlds().getWorlds().size());
        assertTrue(manager.getCommands().hasCommand("world"));

        // once the season has started, a player without a dimension is asked to choose one
        manager.getHubWorld().setStarted(true);
        Player player = server.join("Alex");
        server.tick(30);
        assertTrue(server.shown(player).stream().anyMatch(line -> line.contains("elements.dialogue.info.no-world-type-selected")));

        Files.delete(config);
        server.stop();
        assertTrue(Files.exists(config));
    }
}
