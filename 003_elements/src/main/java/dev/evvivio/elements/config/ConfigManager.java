/*
 * Loads, saves and reads one YAML configuration file through a shared Configurate loader, holding
 * the parsed tree as a WrappedConfigNode. reloadConfig must run first: until the node is loaded,
 * addDefault and both getConfig methods throw, and saveConfig only logs an error. addDefault fills
 * in a missing section from a ConfigKey's default and fires an event, and saveConfig then persists
 * what was added.
 */
package dev.evvivio.elements.config;

import dev.evvivio.cloudcore.config.ConfigurateLoader;
import dev.evvivio.elements.config.serializer.BlockDataSerializer;
import dev.evvivio.elements.config.serializer.LocalDateTimeSerializer;
import dev.evvivio.elements.events.ElementsDefaultConfigSetEvent;

import java.nio.file.Path;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Objects;

import org.bukkit.block.data.BlockData;
import org.checkerframework.checker.nullness.qual.MonotonicNonNull;
import org.jetbrains.annotations.ApiStatus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.configurate.ConfigurationNode;
import org.spongepowered.configurate.serialize.SerializationException;

public class ConfigManager {

    private static final Logger LOGGER = LoggerFactory.getLogger("Elements");
    /**
     * Shared by all instances. Implicit initialization lets object-mapped values that are absent
     * from the file be created rather than left null. The extra serializers let WrappedConfigNode,
     * BlockData and LocalDateTime values be read and written.
     */
    private static final ConfigurateLoader<?, ?> CONFIG_LOADER = ConfigurateLoader.yamlLoader()
            .configure(builder -> builder.defaultOptions(options -> options.implicitInitialization(true)))
            .withAllDefaultSerializers()
            .withSerializers(builder -> builder
                    .register(WrappedConfigNode.class, WrappedConfigNode.SERIALIZER)
                    .register(BlockData.class, BlockDataSerializer.INSTANCE)
                    .register(LocalDateTime.class, LocalDateTimeSerializer.INSTANCE))
            .build();

    private final Path path;
    private @MonotonicNonNull WrappedConfigNode node;

    public ConfigManager(Path path) {
        this.path = path;
    }

    @ApiStatus.Internal
    public void reloadConfig() {
        this.node = CONFIG_LOADER.loadObject(this.path, WrappedConfigNode.class);
    }

    @ApiStatus.Internal
    public void saveConfig() {
        if (this.node == null) {
            LOGGER.error("Failed to save configuration, configuration node hasn't been loaded yet");
            return;
        }
        CONFIG_LOADER.saveObject(this.path, this.node, WrappedConfigNode.class);
    }

    /**
     * Leaves an existing value at the key's path untouched, so values already in the file survive.
     * Only when the path is absent is the supplier invoked and its value serialized with the key's
     * type. A serialization failure is rethrown unchecked, naming the file, path, value and type.
     */
    public <T> void addDefault(ConfigKey<T> configKey) {
        WrappedConfigNode configNode = this.getConfig();
        ConfigurationNode rootNode = configNode.getNode();
        if (rootNode.hasChild(configKey.path())) {
            return;
        }

        T defaultVal = configKey.def().get();
        ConfigurationNode node = rootNode.node(configKey.path());
        try {
            node.set(configKey.type(), defaultVal);
        } catch (SerializationException exception) {
            throw new RuntimeException("Error while adding default to " + this.path
                    + " (" + this.node + ") for path " + Arrays.toString(configKey.path()) + ": "
                    + defaultVal + " (type " + configKey.type() + ")", exception);
        }

        // Fired only after a default was actually written, passing the root, the new child node
        // and the key.
        new ElementsDefaultConfigSetEvent(configNode, node, configKey).callEvent();
    }

    public <T> T getConfig(ConfigKey<T> configKey) {
        return configKey.get(this.getConfig());
    }

    public WrappedConfigNode getConfig() {
        return Objects.requireNonNull(this.node, "Configuration node has not been loaded yet");
    }
}
