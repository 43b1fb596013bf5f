/*
 * Gets the client protocol version of a player. It asks ViaVersion when that plugin is installed,
 * and otherwise returns the server's own protocol version.
 */
package dev.evvivio.elements.util;

import com.viaversion.viaversion.api.Via;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public final class ViaVersionUtil {

    public static final VersionData MC_1_20_5 = new VersionData(766, "1.20.5/1.20.6");

    private ViaVersionUtil() {
    }

    public static int getProtocolVersion(final Player player) {
        if (Bukkit.getPluginManager().getPlugin("ViaVersion") != null) {
            return Adapter.getProtocolVersion(player);
        } else {
            return Bukkit.getUnsafe().getProtocolVersion();
        }
    }

    /**
     * Via types are referenced only in here, so they are resolved only after the plugin check
     * passes.
     */
    private static final class Adapter {

        public static int getProtocolVersion(final Player player) {
            return Via.getAPI().getPlayerVersion(player.getUniqueId());
        }
    }

    public record VersionData(int protocol, String name) {
    }
}
