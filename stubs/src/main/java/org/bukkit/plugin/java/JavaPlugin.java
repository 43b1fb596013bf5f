// Stand-in for org.bukkit.plugin.java.JavaPlugin, from the Paper API: only what Elements and bStats call.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.util.logging.Logger;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
    private PluginDescriptionFile description;
    private File dataFolder;
    private Logger logger;
    private boolean enabled;

    // Called once by the server after it loaded the main class, before onLoad.
    public final void init(PluginDescriptionFile description, File dataFolder) {
        this.description = description;
        this.dataFolder = dataFolder;
        // A plain Logger named after the plug-in, unlike Bukkit, whose PluginLogger prefixes every
        // message with the plug-in's name.
        this.logger = Logger.getLogger(description.getName());
    }

    // Called by the server: enabling runs onEnable, disabling runs onDisable.
    public final void setEnabled(boolean enabled) {
        if (this.enabled == enabled) return;
        this.enabled = enabled;
        if (enabled) onEnable(); else onDisable();
    }

    public void onLoad() {
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public final boolean isEnabled() { return enabled; }
    public final File getDataFolder() { return dataFolder; }
    protected final ClassLoader getClassLoader() { return getClass().getClassLoader(); }
    @Override public final String getName() { return description.getName(); }
    @Override public final PluginDescriptionFile getDescription() { return description; }
    @Override public Logger getLogger() { return logger; }

    @Override
    public InputStream getResource(String path) {
        return getClassLoader().getResourceAsStream(path);
    }
}
