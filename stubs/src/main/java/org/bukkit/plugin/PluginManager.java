// Stand-in for org.bukkit.plugin.PluginManager, from the Paper API: only what Elements calls.
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;

// The server's implementation can hand both calls to HandlerList.registerAll and event.getHandlers().call.
public interface PluginManager {
    void registerEvents(Listener listener, Plugin plugin);
    void callEvent(Event event);
    Plugin getPlugin(String name);
}
