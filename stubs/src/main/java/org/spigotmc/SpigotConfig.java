// Stand-in for org.spigotmc.SpigotConfig, from the Paper API: only what Elements calls.
package org.spigotmc;

import java.io.File;
import org.bukkit.configuration.file.YamlConfiguration;

// spigot.yml in the server's folder; the plug-in reads CONFIG_FILE by reflection.
public class SpigotConfig {
    private static File CONFIG_FILE;
    public static YamlConfiguration config;

    // Called by the server at start with the spigot.yml of its folder.
    public static void init(File configFile) {
        CONFIG_FILE = configFile;
        config = YamlConfiguration.loadConfiguration(configFile);
    }
}
