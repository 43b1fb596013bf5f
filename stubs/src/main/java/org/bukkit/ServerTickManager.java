// Stand-in for org.bukkit.ServerTickManager, from the Paper API: only what Elements calls.
package org.bukkit;

public interface ServerTickManager {
    boolean isRunningNormally();
}
