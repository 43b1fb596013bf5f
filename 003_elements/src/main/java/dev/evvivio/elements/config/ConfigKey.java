/*
 * A typed handle to a value at a fixed path under a wrapped Configurate root node, with a default
 * supplier. get reads and deserializes, and set serializes. operate and update chain the two so
 * that a change is written back. Serialization errors surface as unchecked exceptions.
 */
package dev.evvivio.elements.config;

import io.leangen.geantyref.TypeToken;

import java.util.Arrays;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import org.spongepowered.configurate.ConfigurationNode;
import org.spongepowered.configurate.serialize.SerializationException;

public record ConfigKey<T>(Supplier<T> def, TypeToken<T> type, Object... path) {

    /**
     * The same def object is returned on every fallback, so a mutable default is shared across
     * reads.
     */
    public static <T> ConfigKey<T> configKeyStatic(T def, Class<T> type, Object... path) {
        return configKey(() -> def, type, path);
    }

    public static <T> ConfigKey<T> configKeyStatic(T def, TypeToken<T> type, Object... path) {
        return configKey(() -> def, type, path);
    }

    public static <T> ConfigKey<T> configKey(Supplier<T> def, Class<T> type, Object... path) {
        return configKey(def, TypeToken.get(type), path);
    }

    public static <T> ConfigKey<T> configKey(Supplier<T> def, TypeToken<T> type, Object... path) {
        return new ConfigKey<>(def, type, path);
    }

    /**
     * Suits mutable values. The consumer changes the read object in place, and that same object is
     * then written back, which is what makes the change persist.
     */
    public void update(WrappedConfigNode rootNode, Consumer<T> updater) {
        this.operate(rootNode, value -> {
            updater.accept(value);
            return value;
        });
    }

    public void operate(WrappedConfigNode rootNode, UnaryOperator<T> operator) {
        T value = this.get(rootNode);
        T operatedValue = operator.apply(value);
        this.set(rootNode, operatedValue);
    }

    public void set(WrappedConfigNode rootNode, T value) {
        ConfigurationNode node = rootNode.getNode().node(this.path);
        try {
            node.set(this.type, value);
        } catch (SerializationException exception) {
            throw new RuntimeException("Error while serializing object to "
                    + rootNode.getNode() + " at " + Arrays.toString(this.path) + " with type " + this.type);
        }
    }

    public T get(WrappedConfigNode rootNode) {
        ConfigurationNode node = rootNode.getNode().node(this.path);
        // A null def means no fallback, so a missing node yields null and fails the check below
        // with IllegalStateException. With a supplier, Configurate uses the supplied value when
        // the node holds none.
        T object; try {
            if (this.def == null) {
                object = node.get(this.type);
            } else {
                object = node.get(this.type, this.def);
            }
        } catch (SerializationException exception) {
            throw new RuntimeException("Error while deserializing object from "
                    + rootNode.getNode() + " at " + Arrays.toString(this.path) + " with type " + this.type);
        }
        if (object == null) {
            throw new IllegalStateException("Object from " + rootNode.getNode()
                    + " at " + Arrays.toString(this.path) + " with type " + this.type + " is null");
        }
        return object;
    }
}
