// Stand-in for dev.evvivio.cloudbot.CloudBotManager, from the maker's cloudbot plug-in: only what Elements calls.
package dev.evvivio.cloudbot;

import discord4j.core.GatewayDiscordClient;

// Discord can't be reached here, so the gateway is never logged in and stays null.
public class CloudBotManager {
    private GatewayDiscordClient gateway;

    public GatewayDiscordClient getGateway() {
        return gateway;
    }
}
