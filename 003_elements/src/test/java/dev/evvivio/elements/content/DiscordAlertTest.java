/*
 * Tests the CloudBot alert sent when a goal box is finished. With a channel id set, the message is
 * rendered in the configured locale and handed to the bot integration; with the channel id -1,
 * nothing is sent. The bot's gateway isn't connected, so the evidence is the failure line the
 * integration writes to standard error, captured while the goal is finished.
 */
package dev.evvivio.elements.content;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.evvivio.elements.ServerTest;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.util.Locale;

import net.kyori.adventure.key.Key;
import net.kyori.adventure.translation.GlobalTranslator;
import net.kyori.adventure.translation.TranslationRegistry;

import org.junit.jupiter.api.Test;

class DiscordAlertTest extends ServerTest {

    // What the plug-in logs (slf4j-simple writes to standard error) while the first goal box is finished.
    private String logOfFirstGoalFinish() {
        // Starts the season at once, waits out the start sequence and stands the player by the
        // first goal box. With 18 000 levels at 10 a click, the first click plus 1799 more fill
        // the box, and the last click finds it full.
        perform("/estart 0", "tick 3400", "tp -44.5 81 -22.5", "entities");
        this.player.setLevel(18_000);
        for (int i = 0; i < 1800; i++) perform("use entity 0");
        // Standard error is redirected only around the finishing click, so the log holds just what
        // that click writes; finally restores the old stream even if the step throws.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            // A full box waits for a creative player, so switching to creative and clicking once
            // more finishes the goal.
            perform("gamemode creative", "use entity 0");
        } finally {
            System.setErr(err);
        }
        return log.toString();
    }

    @Test
    void finishedGoalIsRenderedInTheConfiguredLocaleAndHandedToCloudBot() throws Exception {
        Path config = this.dir.resolve("plugins/Elements/config.yml");
        // Edits the config on disk to set channel 123 and the German locale, then reloads it so
        // the plugin picks up both values.
        Files.writeString(config, Files.readString(config).replace("notify-channel-id: -1", "notify-channel-id: 123")
                .replaceFirst("message-locale: .*", "message-locale: de"));
        perform("/edebug reloadConfig");
        TranslationRegistry german = TranslationRegistry.create(Key.key("test", "german"));
        // A German pattern for the alert key shows in the output that the configured locale was
        // used; the finish-message argument has no translation and appears as its key.
        german.register("elements.message.bot-alert", Locale.GERMAN, new MessageFormat("Ziel erreicht: {0}"));
        GlobalTranslator.translator().addSource(german);
        try {
            // CloudBot's gateway isn't connected here, so the integration logs the message
            assertTrue(logOfFirstGoalFinish().contains("Failed to send bot message 'Ziel erreicht: elements.goal.finish-message'"
                    + " to 123, discord gateway is not initialized"));
        } finally {
            // The source is removed in finally because GlobalTranslator is shared by every test in
            // the JVM.
            GlobalTranslator.translator().removeSource(german);
        }
    }

    @Test
    void channelIdMinusOneSendsNothing() {
        // With the default channel id of -1, no bot message is logged, while the in-game broadcast
        // for the goal still appears.
        assertFalse(logOfFirstGoalFinish().contains("bot message"));
        assertTrue(shown("elements.goal.broadcast.interaction-goal"));
    }
}
