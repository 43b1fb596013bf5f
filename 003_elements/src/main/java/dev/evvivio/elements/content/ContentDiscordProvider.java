/*
 * Sends a plain-text Discord message when an Elements goal is finished. On each goal-finish event
 * it reads the Discord config and builds a translated message naming the goal. It then renders
 * that message for the configured locale, flattens it to text and hands it to the bot integration.
 * registerListener only fetches the integration, so a loading failure surfaces there as a
 * RuntimeException.
 */
package dev.evvivio.elements.content;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.config.ConfigManager;
import dev.evvivio.elements.config.DiscordConfig;
import dev.evvivio.elements.config.DiscordConfigKeys;
import dev.evvivio.elements.events.ElementsGoalFinishEvent;
import dev.evvivio.elements.util.DiscordBotIntegration;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.ComponentLike;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import net.kyori.adventure.translation.GlobalTranslator;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class ContentDiscordProvider implements IContentProvider, Listener {

    @EventHandler
    public void onGoalFinish(ElementsGoalFinishEvent event) {
        DiscordConfig config = event.getGoal().getManager().getConfig(DiscordConfigKeys.CONFIG_DISCORD);
        // A channel id of -1 turns notifications off, so nothing is built or sent.
        if (config.getNotifyChannelId() == -1L) return;

        Component message = Component.translatable("elements.goal.finish-message",
                new ComponentLike[]{event.getGoal().getName()});
        Component fmtMessage = Component.translatable("elements.message.bot-alert", new ComponentLike[]{message});
        // The nested translatables are resolved here with the configured locale, because the
        // plain-text serializer would otherwise output translation keys.
        Component renderedMessage = GlobalTranslator.render(fmtMessage, config.getMessageLocale());
        String plainMessage = PlainTextComponentSerializer.plainText().serialize(renderedMessage);

        DiscordBotIntegration integration = DiscordBotIntegration.getIntegration();
        integration.sendMessage(config.getNotifyChannelId(), plainMessage);
    }

    @Override
    public void registerConfigDefaults(ElementsManager manager) {
        ConfigManager config = manager.getConfig();
        // Adds the Discord section to the defaults so that getConfig can read it in onGoalFinish.
        config.addDefault(DiscordConfigKeys.CONFIG_DISCORD);
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    @Override
    public void registerListener(ElementsManager manager) {
        try {
            // The result is discarded because the call only forces loading; any Throwable,
            // including linkage errors, is wrapped so that registration fails.
            DiscordBotIntegration.getIntegration();
        } catch (Throwable throwable) {
            throw new RuntimeException("Error while loading discord bot integration", throwable);
        }
    }
}
