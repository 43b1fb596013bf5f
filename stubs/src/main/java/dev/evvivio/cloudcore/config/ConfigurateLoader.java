// Stand-in for dev.evvivio.cloudcore.config.ConfigurateLoader, from the maker's cloudcore plug-in: only what Elements calls.
package dev.evvivio.cloudcore.config;

import io.papermc.paper.math.BlockPosition;
import io.papermc.paper.math.Position;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.function.Consumer;
import java.util.function.Supplier;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;
import org.spongepowered.configurate.ConfigurationNode;
import org.spongepowered.configurate.loader.AbstractConfigurationLoader;
import org.spongepowered.configurate.serialize.SerializationException;
import org.spongepowered.configurate.serialize.TypeSerializer;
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

    private static BlockPosition blockPosition(Object text) throws SerializationException {
        String[] parts = String.valueOf(text).strip().split("\\s+");
        try {
            return Position.block(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
        } catch (RuntimeException e) {
            throw new SerializationException("Not a block position (x y z): " + text);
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

        // The defaults are Configurate's plus cloudcore's: a block position is "x y z", a component its MiniMessage text,
        // a locale its language tag (EntityPosition is a @ConfigSerializable record).
        public ConfigurateLoader<B, L> build() {
            TypeSerializerCollection.Builder collection = defaultSerializers
                    ? TypeSerializerCollection.defaults().childBuilder() : TypeSerializerCollection.builder();
            if (defaultSerializers) {
                collection.register(BlockPosition.class, TypeSerializer.of(BlockPosition.class,
                        (position, supported) -> position.blockX() + " " + position.blockY() + " " + position.blockZ(), ConfigurateLoader::blockPosition));
                collection.register(Component.class, TypeSerializer.of(Component.class,
                        (component, supported) -> MiniMessage.miniMessage().serialize(component), text -> MiniMessage.miniMessage().deserialize(String.valueOf(text))));
                collection.register(Locale.class, TypeSerializer.of(Locale.class, (locale, supported) -> locale.toLanguageTag(),
                        tag -> Locale.forLanguageTag(String.valueOf(tag))));
            }
            serializers.accept(collection);
            return new ConfigurateLoader<>(factory, configurer, collection.build());
        }
    }
}
