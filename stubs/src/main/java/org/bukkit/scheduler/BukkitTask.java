// Stand-in for org.bukkit.scheduler.BukkitTask, from the Paper API: only what Elements calls.
package org.bukkit.scheduler;

public interface BukkitTask {
    void cancel();
}
