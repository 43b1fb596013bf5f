// Stand-in for org.bukkit.configuration.file.YamlConfiguration, from the Paper API: only what bStats and Elements call.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import org.spongepowered.configurate.CommentedConfigurationNode;
import org.spongepowered.configurate.ConfigurateException;
import org.spongepowered.configurate.yaml.NodeStyle;
import org.spongepowered.configurate.yaml.YamlConfigurationLoader;

// Values live in a Configurate YAML node; dotted paths are nested keys. Defaults are a separate map.
public class YamlConfiguration {
    private final Map<String, Object> defaults = new LinkedHashMap<>();
    private final YamlConfigurationOptions options = new YamlConfigurationOptions();
    private CommentedConfigurationNode root = CommentedConfigurationNode.root();

    private static YamlConfigurationLoader loader(File file) {
        return YamlConfigurationLoader.builder().file(file).nodeStyle(NodeStyle.BLOCK).build();
    }

    // A missing or unreadable file gives an empty configuration, as in Bukkit.
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (file.isFile()) {
            try {
                config.root = loader(file).load();
            } catch (ConfigurateException e) {
                System.err.println("Cannot load " + file + ": " + e.getMessage());
            }
        }
        return config;
    }

    private CommentedConfigurationNode node(String path) {
        return root.node((Object[]) path.split("\\."));
    }

    public boolean isSet(String path) {
        // Only the stored node counts here. In Bukkit, with copyDefaults on, a path that has only
        // a default is also set.
        return !node(path).virtual();
    }

    public void set(String path, Object value) {
        node(path).raw(value);
    }

    public void addDefault(String path, Object value) {
        defaults.put(path, value);
    }

    private Object get(String path) {
        return isSet(path) ? node(path).raw() : defaults.get(path);
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean b ? b : def;
    }

    public YamlConfigurationOptions options() {
        return options;
    }

    // With copyDefaults, unset paths are written with their default; the header becomes the file's comment.
    public void save(File file) throws IOException {
        if (options.copyDefaults) {
            for (Map.Entry<String, Object> e : defaults.entrySet()) {
                if (!isSet(e.getKey())) node(e.getKey()).raw(e.getValue());
            }
        }
        if (file.getParentFile() != null) Files.createDirectories(file.getParentFile().toPath());
        CommentedConfigurationNode out = CommentedConfigurationNode.root(root.options().header(options.header));
        loader(file).save(out.from(root));
    }
}
