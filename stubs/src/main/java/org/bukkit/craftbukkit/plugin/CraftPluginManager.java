// Part of the stand-in server: the plug-ins by name, with event registration and calls going to HandlerList.
package org.bukkit.craftbukkit.plugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

public final class CraftPluginManager implements PluginManager {
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final Map<Plugin, List<Listener>> listeners = new HashMap<>();

    public void addPlugin(Plugin plugin) {
        plugins.put(plugin.getName(), plugin);
    }

    /**
     * Listeners are registered whatever the plug-in's state, where Bukkit throws
     * IllegalPluginAccessException for a plug-in that is not enabled.
     */
    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        HandlerList.registerAll(listener);
        listeners.computeIfAbsent(plugin, p -> new ArrayList<>()).add(listener);
    }

    // A disabled plug-in's listeners get no more events.
    public void unregister(Plugin plugin) {
        for (Listener listener : listeners.getOrDefault(plugin, List.of())) HandlerList.unregisterAll(listener);
        listeners.remove(plugin);
    }

    @Override
    public void callEvent(Event event) {
        event.getHandlers().call(event);
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }
}
