/*
 * Base class for the server tests. Before each test it starts a fresh server in a temporary
 * directory, fetches the plug-in's ElementsManager from Bukkit's services manager and joins the
 * player Alex; after each test it stops the server. Subclasses drive the game with perform, read
 * messages with shown, follow clickable text with click and use finishKelpGoal to fill the kelp
 * villager's goal box.
 */
package dev.evvivio.elements;

import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.evvivio.elements.entities.builtin.interaction.goals.KelpVillagerInteractionBox;

import java.nio.file.Path;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.CraftServer;
import org.bukkit.entity.Interaction;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the 2024 plug-in in the stand-in server, as its console does, with the player Alex online.
 */
public abstract class ServerTest {

    /**
     * JUnit gives each test a new, empty directory, so no saved config or world carries over from
     * one test to the next.
     */
    @TempDir
    protected Path dir;
    protected CraftServer server;
    protected ElementsManager manager;
    protected Player player;

    @BeforeEach
    void startServer() {
        // Loads the plug-in from target/classes with dir as the server directory.
        this.server = CraftServer.start(Path.of("target/classes"), this.dir, null);
        // The manager is available only if the plug-in registered it with the services manager
        // during start.
        this.manager = Bukkit.getServicesManager().load(ElementsManager.class);
        this.player = this.server.join("Alex");
    }

    @AfterEach
    void stopServer() {
        // Runs after every test, even a failed one, so no server stays up between tests.
        this.server.stop();
    }

    /**
     * Performs console lines as the player; a line the console doesn't understand fails the test.
     */
    protected void perform(String... lines) {
        for (String line : lines) {
            // The failing line itself is the assertion message, so a broken step names itself.
            assertTrue(this.server.perform(this.player, line), line);
        }
    }

    protected boolean shown(String text) {
        // A substring match against everything shown to the player so far, so an earlier message
        // still matches later.
        return this.server.shown(this.player).stream().anyMatch(line -> line.contains(text));
    }

    /**
     * Clicks the latest message that shows the text, on the click that follows the text.
     */
    protected void click(String text) {
        List<String> lines = this.server.shown(this.player);
        // Searches from the newest line back and takes the first that holds both the text and a
        // click; orElseThrow fails the test when there is none.
        String line = lines.reversed().stream().filter(l -> l.contains(text) && l.contains("<click:")).findFirst().orElseThrow();
        // The click taken is the first one after the text, and 7 is the length of "<click:", e.g.
        // "Yes <click:callback 1>" gives "callback 1".
        int at = line.indexOf("<click:", line.indexOf(text)) + 7;
        // One tick passes before the extracted click line is performed.
        perform("tick 1", line.substring(at, line.indexOf('>', at)));
    }

    /**
     * Fills the kelp villager's goal box and finishes it, as a creative player's click on the full box does.
     */
    protected void finishKelpGoal() {
        KelpVillagerInteractionBox box = this.manager.getEntities().getEntity(KelpVillagerInteractionBox.class);
        // A new interaction is spawned in the hub world for the box to work on.
        Interaction interaction = box.spawn(this.manager.getHubWorld().getWorld());
        // Adds the box's target count in one step, so the goal is full before the finish is
        // attempted.
        box.incrementCurrentCount(interaction, box.getTargetCount());
        box.tryTriggerManualFinish(interaction);
    }
}
