// Stand-in for org.bukkit.plugin.PluginDescriptionFile, from the Paper API: only what Elements and bStats call.
package org.bukkit.plugin;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.BufferedReader;
import java.nio.charset.StandardCharsets;
import org.spongepowered.configurate.ConfigurationNode;
import org.spongepowered.configurate.yaml.YamlConfigurationLoader;

// The parsed plugin.yml: name, version and main class.
public class PluginDescriptionFile {
    private final String name, version, main;

    public PluginDescriptionFile(InputStream pluginYml) throws IOException {
        ConfigurationNode node = YamlConfigurationLoader.builder()
                .source(() -> new BufferedReader(new InputStreamReader(pluginYml, StandardCharsets.UTF_8))).build().load();
        // A missing name, version or main key leaves null here, unlike Bukkit, which throws
        // InvalidDescriptionException.
        this.name = node.node("name").getString();
        this.version = node.node("version").getString();
        this.main = node.node("main").getString();
    }

    public String getName() { return name; }
    public String getVersion() { return version; }
    public String getMain() { return main; }
}
