/*
 * Once per hour of server ticks, broadcasts the total number of levels lost in the player world.
 * This only happens once the kelp_villager_box goal is finished, the total is positive and at
 * least one player is online.
 */
package dev.evvivio.elements.listener;

import com.destroystokyo.paper.event.server.ServerTickStartEvent;

import dev.evvivio.elements.ElementsManager;

import io.papermc.paper.util.Tick;

import java.time.Duration;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TranslationArgument;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class LevelBroadcastTask implements Listener {

    /**
     * The hour is converted to ticks, 72000 at 50 ms per tick.
     */
    private static final int BROADCAST_INTERVAL = Tick.tick().fromDuration(Duration.ofHours(1));

    private final ElementsManager manager;

    public LevelBroadcastTask(ElementsManager manager) {
        this.manager = manager;
    }

    @EventHandler
    public void onTick(ServerTickStartEvent event) {
        // Adding 1 makes the broadcast fire on tick numbers 71999, 143999 and so on, rather than
        // on tick 0.
        if (((event.getTickNumber() + 1) % BROADCAST_INTERVAL) != 0 ||
                !this.manager.getGoals().isFinished("kelp_villager_box")) {
            return;
        }

        int levels = this.manager.getPlayerWorld().getTotalLostLevels();
        if (levels <= 0 || Bukkit.getOnlinePlayers().isEmpty()) {
            return;
        }

        Bukkit.broadcast(this.manager.getPrefix()
                .append(Component.translatable("elements.message.level-broadcast",
                TranslationArgument.numeric(levels))));
    }
}
