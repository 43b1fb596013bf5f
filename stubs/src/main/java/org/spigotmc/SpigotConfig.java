// Stand-in for org.spigotmc.SpigotConfig, from the Paper API: only what Elements calls.
package org.spigotmc;

import java.io.File;
import org.bukkit.configuration.file.YamlConfiguration;

// spigot.yml in the server's working folder; the plug-in reads CONFIG_FILE by reflection.
public class SpigotConfig {
    private static File CONFIG_FILE = new File("spigot.yml");
    public static YamlConfiguration config = YamlConfiguration.loadConfiguration(CONFIG_FILE);
}
