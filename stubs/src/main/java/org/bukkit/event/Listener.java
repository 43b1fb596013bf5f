// Stand-in for org.bukkit.event.Listener, from the Paper API: only what Elements calls.
package org.bukkit.event;

public interface Listener {
}
