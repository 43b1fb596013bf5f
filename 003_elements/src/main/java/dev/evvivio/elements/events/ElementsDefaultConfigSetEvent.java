/*
 * Event that bundles a WrappedConfigNode, a raw Configurate ConfigurationNode and the ConfigKey
 * they relate to, exposing each through its own getter. It holds references only, copies nothing
 * and cannot be cancelled.
 */
package dev.evvivio.elements.events;

import dev.evvivio.elements.config.ConfigKey;
import dev.evvivio.elements.config.WrappedConfigNode;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.checkerframework.checker.nullness.qual.NonNull;
import org.jetbrains.annotations.ApiStatus;
import org.spongepowered.configurate.ConfigurationNode;

public class ElementsDefaultConfigSetEvent extends Event {

    private static final HandlerList HANDLER_LIST = new HandlerList();

    private final WrappedConfigNode node;
    private final ConfigurationNode subNode;
    /**
     * Wildcard type, so listeners get the key without a fixed value type.
     */
    private final ConfigKey<?> configKey;

    /**
     * ApiStatus.Internal marks this constructor as outside the public API; listeners only read the
     * three stored references.
     */
    @ApiStatus.Internal
    public ElementsDefaultConfigSetEvent(WrappedConfigNode node, ConfigurationNode subNode, ConfigKey<?> configKey) {
        this.node = node;
        this.subNode = subNode;
        this.configKey = configKey;
    }

    public WrappedConfigNode getNode() {
        return this.node;
    }

    public ConfigurationNode getSubNode() {
        return this.subNode;
    }

    public ConfigKey<?> getConfigKey() {
        return this.configKey;
    }

    @Override
    public @NonNull HandlerList getHandlers() {
        return HANDLER_LIST;
    }

    @SuppressWarnings("NullableProblems")
    public static @NonNull HandlerList getHandlerList() {
        return HANDLER_LIST;
    }
}
