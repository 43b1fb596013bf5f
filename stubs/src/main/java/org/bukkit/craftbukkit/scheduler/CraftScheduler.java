// Stand-in for CraftBukkit's scheduler: tasks in a list, run by the server's tick on the main thread.
package org.bukkit.craftbukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.logging.Level;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public final class CraftScheduler implements BukkitScheduler {
    private final List<Task> tasks = new ArrayList<>();
    private int tick;

    private final class Task implements BukkitTask {
        private final Plugin plugin;
        private final Consumer<BukkitTask> body;
        private final long period;
        private long due;
        private boolean cancelled;

        private Task(Plugin plugin, Consumer<BukkitTask> body, long delay, long period) {
            this.plugin = plugin;
            this.body = body;
            this.period = period;
            // As in Bukkit, a delay below one tick still runs on the next tick.
            this.due = tick + Math.max(1, delay);
        }

        @Override
        public void cancel() {
            cancelled = true;
        }
    }

    /**
     * Nothing checks that the plug-in is enabled, so a disabled plug-in's task is queued; Bukkit's
     * scheduler throws IllegalPluginAccessException instead.
     */
    private Task schedule(Plugin plugin, Consumer<BukkitTask> body, long delay, long period) {
        Task task = new Task(plugin, body, delay, period);
        tasks.add(task);
        return task;
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return schedule(plugin, t -> task.run(), 0, -1);
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return schedule(plugin, t -> task.run(), delay, -1);
    }

    /**
     * Here and in the overload below, a period of zero or below repeats every tick. Bukkit's
     * scheduler also turns zero into one, but makes a negative period run only once.
     */
    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(plugin, t -> task.run(), delay, Math.max(1, period));
    }

    @Override
    public void runTaskTimer(Plugin plugin, Consumer<BukkitTask> task, long delay, long period) {
        schedule(plugin, task, delay, Math.max(1, period));
    }

    // One server tick: runs the tasks that are due, in the order they were scheduled; a task that
    // throws is logged to its plug-in's logger, as Bukkit does, and a repeating one keeps running.
    public void tick(int currentTick) {
        tick = currentTick;
        for (Task task : List.copyOf(tasks)) {
            if (task.cancelled || task.due > currentTick) continue;
            try {
                task.body.accept(task);
            } catch (RuntimeException e) {
                task.plugin.getLogger().log(Level.WARNING, "Task of " + task.plugin.getName() + " generated an exception", e);
            }
            if (task.period > 0) task.due = currentTick + task.period; else task.cancelled = true;
        }
        tasks.removeIf(task -> task.cancelled);
    }

    // Drops the plug-in's tasks when it is disabled.
    public void cancelTasks(Plugin plugin) {
        tasks.removeIf(task -> task.plugin == plugin);
    }
}
