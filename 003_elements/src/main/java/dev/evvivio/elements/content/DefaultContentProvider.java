/*
 * Registers the built-in content of Elements through the manager. It adds config defaults for the
 * center location and the hub, and it registers the hub world with Bukkit as an event listener. It
 * also calls the builtin registration of the manager's block, item, entity, command and world
 * registries. Each hook forwards to the matching manager component and keeps no state of its own.
 */
package dev.evvivio.elements.content;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.config.BuiltinConfigKeys;
import dev.evvivio.elements.config.ConfigManager;

import org.bukkit.Bukkit;
import org.bukkit.plugin.PluginManager;
import org.jetbrains.annotations.ApiStatus;

@ApiStatus.Internal
public final class DefaultContentProvider implements IContentProvider {

    @Override
    public int getOrder() {
        // Returns the lowest int value, below the interface default of 0.
        return Integer.MIN_VALUE;
    }

    @Override
    public void registerListener(ElementsManager manager) {
        PluginManager plugins = Bukkit.getPluginManager();
        // Registering under the manager's plugin ties the hub world's handlers to that plugin in
        // Bukkit.
        plugins.registerEvents(manager.getHubWorld(), manager.getPlugin());
    }

    @Override
    public void registerConfigDefaults(ElementsManager manager) {
        ConfigManager config = manager.getConfig();
        config.addDefault(BuiltinConfigKeys.CONFIG_CENTER_LOCATION);
        config.addDefault(BuiltinConfigKeys.CONFIG_HUB);
    }

    @Override
    public void registerBlocks(ElementsManager manager) {
        manager.getBlocks().registerBuiltin();
    }

    @Override
    public void registerItems(ElementsManager manager) {
        manager.getItems().registerBuiltin();
    }

    @Override
    public void registerEntities(ElementsManager manager) {
        manager.getEntities().registerBuiltin();
    }

    @Override
    public void registerCommands(ElementsManager manager) {
        manager.getCommands().registerBuiltin();
    }

    @Override
    public void registerWorlds(ElementsManager manager) {
        // The player world and the hub world are initialized before the world registry adds its
        // builtins.
        manager.getPlayerWorld().initialize();
        manager.getHubWorld().initialize();
        manager.getWorlds().registerBuiltin();
    }
}
