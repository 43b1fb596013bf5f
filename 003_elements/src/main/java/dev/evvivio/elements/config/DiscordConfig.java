/*
 * Object-mapped section holding a notify channel id and a message locale. The field initializers,
 * -1 and the JVM default locale, give the starting values for keys the file lacks.
 */
package dev.evvivio.elements.config;

import java.util.Locale;

import org.spongepowered.configurate.objectmapping.ConfigSerializable;

@ConfigSerializable
public final class DiscordConfig {

    private long notifyChannelId = -1;
    private Locale messageLocale = Locale.getDefault();

    DiscordConfig() {
    }

    public long getNotifyChannelId() {
        return this.notifyChannelId;
    }

    public Locale getMessageLocale() {
        return this.messageLocale;
    }
}
