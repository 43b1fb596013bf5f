/*
 * Base class for the 2023 tests. Each test gets a fresh server in a JUnit temporary directory, the
 * plug-in's manager loaded from the Bukkit services manager, and one joined player, and the server
 * is stopped after every test. Subclasses drive the server with perform and read its output with
 * shown.
 */
package dev.evvivio.elements;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.CraftServer;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the packaged 2023 plug-in jar in the stand-in server, as its console does, with the player Alex online.
 */
public abstract class ServerTest23 {

    @TempDir
    protected Path dir;
    protected CraftServer server;
    protected ElementsManager manager;
    protected Player player;

    @BeforeEach
    void startServer() {
        // Passing the temporary directory means files the plug-in writes land there, which
        // Start23Test reads.
        this.server = CraftServer.start(Path.of("target/Elements-2023.jar"), this.dir, null);
        this.manager = Bukkit.getServicesManager().load(ElementsManager.class);
        this.player = this.server.join("Alex");
    }

    @AfterEach
    void stopServer() {
        this.server.stop();
    }

    /**
     * Performs console lines as the player; a line the console doesn't understand fails the test.
     */
    protected void perform(String... lines) {
        for (String line : lines) {
            // The line itself is the failure message, so a failing run names the command.
            assertTrue(this.server.perform(this.player, line), line);
        }
    }

    protected boolean shown(String text) {
        // This is a substring match over each line, so a key prefix such as
        // "elements.quest.clementius." matches every key under it.
        return this.server.shown(this.player).stream().anyMatch(line -> line.contains(text));
    }
}
