/*
 * Holds two config keys. center-location defaults to the fixed block (0, 128, 0), while hub builds
 * a fresh HubConfig whenever a default is needed.
 */
package dev.evvivio.elements.config;

import io.papermc.paper.math.BlockPosition;
import io.papermc.paper.math.Position;

public final class BuiltinConfigKeys {

    public static final ConfigKey<BlockPosition> CONFIG_CENTER_LOCATION =
            ConfigKey.configKeyStatic(Position.block(0, 128, 0), BlockPosition.class, "center-location");
    public static final ConfigKey<HubConfig> CONFIG_HUB =
            ConfigKey.configKey(HubConfig::new, HubConfig.class, "hub");

    private BuiltinConfigKeys() {
    }
}
