// Stand-in for dev.evvivio.cloudcore.config.ConfigurateLoader, from the maker's cloudcore plug-in: only what Elements calls.
package dev.evvivio.cloudcore.config;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Consumer;
import java.util.function.Supplier;
import org.spongepowered.configurate.ConfigurationNode;
import org.spongepowered.configurate.loader.AbstractConfigurationLoader;
import org.spongepowered.configurate.serialize.TypeSerializerCollection;
import org.spongepowered.configurate.yaml.NodeStyle;
import org.spongepowered.configurate.yaml.YamlConfigurationLoader;

// Reads and writes one object per file through a Configurate loader built with the given settings.
public final class ConfigurateLoader<B extends AbstractConfigurationLoader.Builder<B, L>, L extends AbstractConfigurationLoader<?>> {
    private final Supplier<B> factory;
    private final Consumer<B> configurer;
    private final TypeSerializerCollection serializers;

    private ConfigurateLoader(Supplier<B> factory, Consumer<B> configurer, TypeSerializerCollection serializers) {
        this.factory = factory;
        this.configurer = configurer;
        this.serializers = serializers;
    }

    public static Builder<YamlConfigurationLoader.Builder, YamlConfigurationLoader> yamlLoader() {
        return new Builder<>(() -> YamlConfigurationLoader.builder().nodeStyle(NodeStyle.BLOCK));
    }

    private L loader(Path path) {
        B builder = factory.get().path(path);
        configurer.accept(builder);
        return builder.defaultOptions(options -> options.serializers(serializers)).build();
    }

    // A missing file loads as an empty node, so the type's empty value (or implicit defaults) comes back.
    public <T> T loadObject(Path path, Class<T> type) {
        try {
            return loader(path).load().get(type);
        } catch (IOException e) {
            throw new UncheckedIOException("Error while loading " + path, e);
        }
    }

    public <T> void saveObject(Path path, T value, Class<T> type) {
        try {
            L loader = loader(path);
            ConfigurationNode node = loader.createNode();
            node.set(type, value);
            if (path.getParent() != null) Files.createDirectories(path.getParent());
            loader.save(node);
        } catch (IOException e) {
            throw new UncheckedIOException("Error while saving " + path, e);
        }
    }

    public static final class Builder<B extends AbstractConfigurationLoader.Builder<B, L>, L extends AbstractConfigurationLoader<?>> {
        private final Supplier<B> factory;
        private Consumer<B> configurer = builder -> { };
        private boolean defaultSerializers;
        private Consumer<TypeSerializerCollection.Builder> serializers = builder -> { };

        private Builder(Supplier<B> factory) {
            this.factory = factory;
        }

        public Builder<B, L> configure(Consumer<B> configurer) {
            this.configurer = this.configurer.andThen(configurer);
            return this;
        }

        // Without this, only the serializers given to withSerializers are known.
        public Builder<B, L> withAllDefaultSerializers() {
            this.defaultSerializers = true;
            return this;
        }

        public Builder<B, L> withSerializers(Consumer<TypeSerializerCollection.Builder> serializers) {
            this.serializers = this.serializers.andThen(serializers);
            return this;
        }

        public ConfigurateLoader<B, L> build() {
            TypeSerializerCollection.Builder collection = defaultSerializers
                    ? TypeSerializerCollection.defaults().childBuilder() : TypeSerializerCollection.builder();
            serializers.accept(collection);
            return new ConfigurateLoader<>(factory, configurer, collection.build());
        }
    }
}
