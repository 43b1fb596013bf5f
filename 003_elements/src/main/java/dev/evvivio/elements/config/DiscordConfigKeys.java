/*
 * Registers the section at path "discord", using the package-private no-arg constructor as its
 * default supplier.
 */
package dev.evvivio.elements.config;

import static dev.evvivio.elements.config.ConfigKey.configKey;

public final class DiscordConfigKeys {

    public static final ConfigKey<DiscordConfig> CONFIG_DISCORD = configKey(
            DiscordConfig::new,
            DiscordConfig.class, "discord");

    private DiscordConfigKeys() {
    }
}
