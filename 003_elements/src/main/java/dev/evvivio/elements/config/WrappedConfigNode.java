/*
 * Wraps a Configurate node so that a whole config section can be held as one value and passed
 * through Configurate's serializer system. SERIALIZER reads by wrapping the source node as-is. It
 * writes by setting the target to the wrapped node, and it supplies an empty detached root when no
 * value is present.
 */
package dev.evvivio.elements.config;

import java.lang.reflect.Type;

import org.checkerframework.checker.nullness.qual.Nullable;
import org.jetbrains.annotations.ApiStatus;
import org.spongepowered.configurate.BasicConfigurationNode;
import org.spongepowered.configurate.ConfigurationNode;
import org.spongepowered.configurate.ConfigurationOptions;
import org.spongepowered.configurate.serialize.SerializationException;
import org.spongepowered.configurate.serialize.TypeSerializer;

public final class WrappedConfigNode {

    /** @noinspection unchecked*/
    public static final TypeSerializer<WrappedConfigNode> SERIALIZER = new TypeSerializer<>() {
        @Override
        public WrappedConfigNode deserialize(Type type, ConfigurationNode node) {
            // The node passed in is stored by reference, so edits made through the wrapper act on
            // that same node.
            return new WrappedConfigNode(node);
        }

        @Override
        public void serialize(Type type, @Nullable WrappedConfigNode obj, ConfigurationNode node) throws SerializationException {
            // A null wrapper clears the target node; otherwise the wrapped node's value is set
            // into it.
            node.set(obj == null ? null : obj.getNode());
        }

        @Override
        public WrappedConfigNode emptyValue(Type specificType, ConfigurationOptions options) {
            // A fresh root built with the caller's options gives the empty wrapper a node with no
            // parent.
            return new WrappedConfigNode(BasicConfigurationNode.root(options));
        }
    };

    private final ConfigurationNode node;

    public WrappedConfigNode(ConfigurationNode node) {
        this.node = node;
    }

    @ApiStatus.Internal
    public ConfigurationNode getNode() {
        return this.node;
    }
}
