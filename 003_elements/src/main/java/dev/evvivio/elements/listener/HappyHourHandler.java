/*
 * Multiplies skill event values by a configured factor while the current time lies inside the
 * configured happy hour window. After post-initialization and after each config reload, the active
 * flag is recomputed and one delayed task is scheduled for the next boundary: the start if it is
 * still ahead, otherwise the end. When that task fires, it recomputes the flag and schedules the
 * following boundary. It also broadcasts whether happy hour is on, with its bonus in percent, and
 * plays a pling sound to every online player.
 */
package dev.evvivio.elements.listener;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.config.ConfigKeys24;
import dev.evvivio.elements.config.HappyHourConfig;
import dev.evvivio.elements.events.ElementsConfigReloadEvent;
import dev.evvivio.elements.events.ElementsPostInitializeEvent;
import dev.evvivio.elements.events.ElementsSkillEvent;

import io.papermc.paper.util.Tick;

import java.time.Duration;
import java.time.LocalDateTime;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TranslationArgument;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.util.NumberConversions;
import org.checkerframework.checker.nullness.qual.Nullable;

public class HappyHourHandler implements Listener {

    private final ElementsManager manager;
    /**
     * Cached result of calcActive, so onSkill reads a field instead of the clock and config on
     * every event.
     */
    private boolean active;
    /**
     * The single pending boundary task, or null when none is scheduled.
     */
    private @Nullable BukkitTask task;

    public HappyHourHandler(ElementsManager manager) {
        this.manager = manager;
    }

    /**
     * True only when the feature is enabled, now is not after the end, and now is strictly after
     * the start. At exactly the start time this returns false.
     */
    private boolean calcActive() {
        HappyHourConfig cfg = this.manager.getConfig(ConfigKeys24.CONFIG_HAPPY_HOUR);
        if (!cfg.enabled()) {
            return false;
        }

        LocalDateTime now = LocalDateTime.now();
        if (now.isAfter(cfg.end())) {
            return false;
        }

        return now.isAfter(cfg.start());
    }

    private void tryCancel() {
        if (this.task != null) {
            this.task.cancel();
            this.task = null;
        }
    }

    private void trySchedule() {
        // Cancelling first keeps a reload or re-initialization from leaving two boundary tasks
        // pending.
        this.tryCancel();

        HappyHourConfig cfg = this.manager.getConfig(ConfigKeys24.CONFIG_HAPPY_HOUR);
        if (!cfg.enabled()) {
            return;
        }

        LocalDateTime now = LocalDateTime.now();
        if (now.isAfter(cfg.end())) {
            return;
        }

        // With a start of 18:00 and an end of 20:00, a call at 17:00 targets 18:00 and a call at
        // 19:00 targets 20:00.
        LocalDateTime target = now.isAfter(cfg.start()) ? cfg.end() : cfg.start();
        // The five extra seconds put the task strictly past the target. calcActive then sees the
        // new state, and the next trySchedule picks the following boundary instead of the same
        // one.
        Duration duration = Duration.between(now, target).plusSeconds(5);

        this.task = Bukkit.getScheduler().runTaskLater(this.manager.getPlugin(), () -> {
            this.active = this.calcActive();
            // Once the end has passed, this schedules nothing, which ends the chain of tasks.
            this.trySchedule();

            HappyHourConfig updatedCfg = this.manager.getConfig(ConfigKeys24.CONFIG_HAPPY_HOUR);
            // The bonus is shown in percent, for example a multiplier of 1.5 gives (1.5 - 1) * 100
            // = 50.
            Bukkit.broadcast(this.manager.getPrefix().append(Component.translatable(
                    this.active ? "elements.message.happy-hour.active" : "elements.message.happy-hour.inactive",
                    TranslationArgument.numeric(NumberConversions.round((updatedCfg.multiplier() - 1) * 100)))));

            for (Player player : Bukkit.getOnlinePlayers()) {
                // The sound is played at pitch 2 when happy hour starts and at pitch 0 when it
                // ends.
                player.playSound(player, Sound.BLOCK_NOTE_BLOCK_PLING, 1, this.active ? 2 : 0);
            }
        }, Tick.tick().fromDuration(duration));
    }

    @EventHandler
    public void onPostInit(ElementsPostInitializeEvent event) {
        this.active = this.calcActive();
        this.trySchedule();
    }

    @EventHandler
    public void onConfigReload(ElementsConfigReloadEvent event) {
        this.active = this.calcActive();
        this.trySchedule();
    }

    @EventHandler
    public void onSkill(ElementsSkillEvent event) {
        if (!this.isActive()) {
            return;
        }

        HappyHourConfig cfg = this.manager.getConfig(ConfigKeys24.CONFIG_HAPPY_HOUR);
        event.multiplyAll(cfg.multiplier());
    }

    private boolean isActive() {
        return this.active;
    }
}
