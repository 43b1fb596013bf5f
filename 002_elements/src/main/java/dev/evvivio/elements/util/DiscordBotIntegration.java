/*
 * Chooses how Discord messages are sent: through the CloudBot plugin's bot when that plugin is
 * loaded, otherwise through a no-op. Both implementations are singletons. The adapter instance is
 * created on first use of its class, and its constructor fetches the CloudBotManager service,
 * throwing IllegalStateException if none is registered.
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

    static DiscordBotIntegration getIntegration() {
        // The check goes by plugin name only, and the Adapter class is first touched, and so
        // built, only in this branch.
        if (Bukkit.getPluginManager().getPlugin("CloudBot") != null) {
            return DiscordBotIntegration.Adapter.ADAPTER;
        }

        return DiscordBotIntegration.Dummy.DUMMY;
    }

    void sendMessage(long channelId, String message);

    final class Dummy implements DiscordBotIntegration {

        public static final DiscordBotIntegration.Dummy DUMMY = new DiscordBotIntegration.Dummy();

        @Override
        public void sendMessage(long channelId, String message) {
        }
    }

    final class Adapter implements DiscordBotIntegration {

        private static final Logger LOGGER = LoggerFactory.getLogger("Elements");

        public static final DiscordBotIntegration.Adapter ADAPTER = new DiscordBotIntegration.Adapter();

        private final CloudBotManager bot;

        private Adapter() {
            this.bot = Optional.ofNullable(Bukkit.getServicesManager().load(CloudBotManager.class))
                    .orElseThrow(() -> new IllegalStateException("Can't find CloudBot registration"));
        }

        @Override
        public void sendMessage(long channelId, String message) {
            GatewayDiscordClient gateway = this.bot.getGateway();
            // A null gateway means the bot has no connection yet; the message is logged and
            // dropped, not queued.
            if (gateway == null) {
                LOGGER.error("Failed to send bot message '{}' to {}, discord gateway is not initialized", message, channelId);
                return;
            }

            // The chain runs asynchronously, so subscribe returns at once. A channel that is not a
            // text channel ends the chain empty, so nothing is sent.
            gateway.getChannelById(Snowflake.of(channelId))
                    .filter(channel -> channel instanceof TextChannel)
                    .map(channel -> (TextChannel) channel)
                    .flatMap(channel -> channel.createMessage(message))
                    .subscribe();
        }
    }
}
