/*
 * Posts text to a Discord channel when the CloudBot plugin is installed, and does nothing
 * otherwise. getIntegration checks for the plugin on every call and returns either the Adapter
 * singleton or the no-op Dummy singleton.
 */
package dev.evvivio.elements.util;

import dev.evvivio.cloudbot.CloudBotManager;

import discord4j.common.util.Snowflake;
import discord4j.core.GatewayDiscordClient;
import discord4j.core.object.entity.channel.TextChannel;

import java.util.Optional;

import org.bukkit.Bukkit;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public interface DiscordBotIntegration {

    /**
     * Adapter.ADAPTER is created only when the Adapter class is first initialized, which happens
     * on the first call that finds the plugin.
     */
    static DiscordBotIntegration getIntegration() {
        if (Bukkit.getPluginManager().getPlugin("CloudBot") != null) {
            return Adapter.ADAPTER;
        } else {
            return Dummy.DUMMY;
        }
    }

    void sendMessage(long channelId, String message);

    final class Dummy implements DiscordBotIntegration {

        public static final Dummy DUMMY = new Dummy();

        @Override
        public void sendMessage(long channelId, String message) {
        }
    }

    final class Adapter implements DiscordBotIntegration {

        private static final Logger LOGGER = LoggerFactory.getLogger("Elements");
        public static final Adapter ADAPTER = new Adapter();

        private final CloudBotManager bot;

        /**
         * With no CloudBotManager service registered, this throws during class initialization, and
         * the first caller sees ExceptionInInitializerError.
         */
        private Adapter() {
            this.bot = Optional.ofNullable(Bukkit.getServicesManager().load(CloudBotManager.class))
                    .orElseThrow(() -> new IllegalStateException("Can't find CloudBot registration"));
        }

        @Override
        public void sendMessage(long channelId, String message) {
            GatewayDiscordClient gateway = this.bot.getGateway();
            if (gateway == null) {
                LOGGER.error("Failed to send bot message '{}' to {}, discord gateway is not initialized", message, channelId);
                return; // no gateway
            }

            // The lookup and the send run asynchronously after subscribe returns. A channel that
            // is not a text channel is skipped without any message.
            gateway.getChannelById(Snowflake.of(channelId))
                    .filter(channel -> channel instanceof TextChannel)
                    .cast(TextChannel.class)
                    .flatMap(channel -> channel.createMessage(message))
                    .subscribe();
        }
    }
}
