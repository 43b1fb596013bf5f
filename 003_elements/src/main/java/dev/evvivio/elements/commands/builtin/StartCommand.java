/*
 * Starts the game, either at once or after a countdown in seconds. executeStart first marks the
 * hub world as not started. It then either calls executeInstantStart directly or schedules a
 * repeating task that counts down, broadcasts at fixed milestones and finally calls
 * executeInstantStart. The start itself shows a title and plays a sound to every online player,
 * then runs executeStart on each content provider with the manager.
 */
package dev.evvivio.elements.commands.builtin;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.commands.AbstractCommand;
import dev.evvivio.elements.content.IContentProvider;
import dev.jorel.commandapi.CommandTree;
import dev.jorel.commandapi.arguments.IntegerArgument;
import dev.jorel.commandapi.executors.CommandArguments;
import dev.jorel.commandapi.wrappers.NativeProxyCommandSender;

import java.time.Duration;

import net.kyori.adventure.key.Key;
import net.kyori.adventure.sound.Sound;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.title.Title;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class StartCommand extends AbstractCommand {

    private static final Sound START_SOUND = Sound.sound().type(Key.key("item.totem.use")).build();
    private static final Sound SECOND_SOUND = Sound.sound().type(Key.key("block.note_block.hat")).build();

    public StartCommand(ElementsManager manager) {
        super(manager, "start");
    }

    @Override
    protected void provide(CommandTree tree) {
        // The native executor lets the command run from any sender, not only a player.
        // countdownSeconds has a minimum of 0 and defaults to 0 when left out.
        tree.then(new IntegerArgument("countdownSeconds", 0).setOptional(true)
                .executesNative(this::executeStart));
    }

    private void executeStart(NativeProxyCommandSender sender, CommandArguments args) {
        // This runs before either path, so the flag stays false for the whole countdown.
        this.manager.getHubWorld().setStarted(false);
        int countdownSecs = args.<Integer>getOptionalUnchecked("countdownSeconds").orElse(0);
        if (countdownSecs > 0) {
            // A period of 20 ticks is one second at the normal tick rate, and a delay of 0
            // schedules the first run for the next tick.
            new BukkitRunnable() {

                private int remainingSeconds = countdownSecs;

                @Override
                public void run() {
                    // Only the listed values announce anything. A 65-second countdown is silent
                    // until 60 (one minute, singular key), then announces 45, 30, 20, 15, 10 and 5
                    // down to 1, and at 0 starts the game and cancels itself. Countdowns above
                    // 3600 are silent until they reach 3600.
                    switch (this.remainingSeconds) {
                        case 0 -> {
                            StartCommand.this.executeInstantStart();
                            this.cancel();
                        }
                        case 1, 2, 3, 4, 5, 10, 15, 20, 30, 45 -> this.broadcastSeconds(this.remainingSeconds);
                        case 60, 120, 180, 240, 300, 600, 900, 1200, 1800, 2700, 3600 ->
                                this.broadcastMinutes(this.remainingSeconds / 60);
                    }
                    // Decrementing after the switch makes the first run handle the full value.
                    // After case 0 the counter drops to -1, but the task is already cancelled.
                    this.remainingSeconds--;
                }

                private void broadcastMinutes(int minutes) {
                    Bukkit.broadcast(StartCommand.this.manager.getPrefix().append(Component.translatable(
                            minutes == 1 ? "elements.commands.start.broadcast.minute"
                                    : "elements.commands.start.broadcast.minutes",
                            Component.text(minutes))));
                }

                private void broadcastSeconds(int seconds) {
                    Bukkit.broadcast(StartCommand.this.manager.getPrefix().append(Component.translatable(
                            seconds == 1 ? "elements.commands.start.broadcast.second"
                                    : "elements.commands.start.broadcast.seconds",
                            Component.text(seconds))));

                    // Each announced second also shows the number as a title, with no fade in, one
                    // second on screen and a one-second fade out, and plays a tick sound at each
                    // player.
                    Title title = Title.title(Component.text(seconds), Component.empty(),
                            Title.Times.times(Duration.ZERO, Duration.ofSeconds(1), Duration.ofSeconds(1)));
                    for (Player target : Bukkit.getOnlinePlayers()) {
                        target.playSound(SECOND_SOUND, target);
                        target.showTitle(title);
                    }
                }
            }.runTaskTimer(this.manager.getPlugin(), 0, 20);
        } else {
            this.executeInstantStart();
        }
    }

    /**
     * The title fades in for 0.5 s, stays 3 s and fades out over 2 s. The sound is emitted from
     * each player, so it follows them.
     */
    private void executeInstantStart() {
        Title title = Title.title(Component.translatable("elements.commands.start.title.title"),
                Component.translatable("elements.commands.start.title.subtitle"),
                Title.Times.times(Duration.ofMillis(500), Duration.ofSeconds(3), Duration.ofSeconds(2)));
        for (Player target : Bukkit.getOnlinePlayers()) {
            target.playSound(START_SOUND, target);
            target.showTitle(title);
        }
        // Providers run in the manager's list order, after every online player has been shown the
        // title.
        for (IContentProvider provider : this.manager.getContentProviders()) {
            provider.executeStart(this.manager);
        }
    }
}
