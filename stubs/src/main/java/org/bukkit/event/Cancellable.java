// Stand-in for org.bukkit.event.Cancellable, from the Paper API: only what Elements calls.
package org.bukkit.event;

public interface Cancellable {
    boolean isCancelled();
    void setCancelled(boolean cancel);
}
