// Stand-in for org.bukkit.scheduler.BukkitScheduler, from the Paper API: only what Elements and bStats call.
package org.bukkit.scheduler;

import java.util.function.Consumer;
import org.bukkit.plugin.Plugin;

// Delays and periods are in server ticks.
public interface BukkitScheduler {
    BukkitTask runTask(Plugin plugin, Runnable task);
    BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay);
    BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period);
    void runTaskTimer(Plugin plugin, Consumer<BukkitTask> task, long delay, long period);
}
