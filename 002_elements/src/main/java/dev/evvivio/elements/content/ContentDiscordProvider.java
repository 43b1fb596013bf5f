/*
 * Posts a plain-text Discord alert when a goal finishes, and registers the Discord config
 * defaults. The handler reads the Discord config from the goal's manager, nests the finish message
 * inside a bot-alert message, renders it in the configured locale and passes the flat string to
 * whichever DiscordBotIntegration is resolved.
 */
package dev.evvivio.elements.content;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.config.ConfigManager;
import dev.evvivio.elements.config.DiscordConfig;
import dev.evvivio.elements.config.DiscordConfigKeys;
import dev.evvivio.elements.events.ElementsGoalFinishEvent;
import dev.evvivio.elements.util.DiscordBotIntegration;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import net.kyori.adventure.translation.GlobalTranslator;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class ContentDiscordProvider implements IContentProvider, Listener {

    @EventHandler
    public void onGoalFinish(ElementsGoalFinishEvent event) {
        DiscordConfig config = event.getGoal().getManager().getConfig(DiscordConfigKeys.CONFIG_DISCORD);
        // A notify channel id of -1 turns alerts off, so nothing is built or sent.
        if (config.getNotifyChannelId() == -1) {
            return;
        }

        Component message = Component.translatable("elements.goal.finish-message", event.getGoal().getName());
        // The finish message, which takes the goal name as its argument, becomes the argument of
        // the bot-alert key.
        Component fmtMessage = Component.translatable("elements.message.bot-alert", message);
        fmtMessage = GlobalTranslator.render(fmtMessage, config.getMessageLocale());
        // Rendering before serializing turns the translation keys into text for the configured
        // locale.
        String plainMessage = PlainTextComponentSerializer.plainText().serialize(fmtMessage);

        DiscordBotIntegration integration = DiscordBotIntegration.getIntegration();
        integration.sendMessage(config.getNotifyChannelId(), plainMessage);
    }

    @Override
    public void registerConfigDefaults(ElementsManager manager) {
        ConfigManager config = manager.getConfig();
        config.addDefault(DiscordConfigKeys.CONFIG_DISCORD);
    }

    @Override
    public void registerListener(ElementsManager manager) {
        // check if discord bot integration is available
        try {
            DiscordBotIntegration.getIntegration();
        } catch (Throwable throwable) {
            throw new RuntimeException("Error while loading discord bot integration", throwable);
        }
    }
}
