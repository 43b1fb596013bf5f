// Stand-in for dev.jorel.commandapi.arguments.OfflinePlayerArgument, from CommandAPI: only what Elements calls.
package dev.jorel.commandapi.arguments;

import dev.jorel.commandapi.exceptions.WrapperCommandSyntaxException;
import java.util.UUID;
import net.kyori.adventure.text.Component;
import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

// The name of an online player, or the UUID of any player the server knows.
public class OfflinePlayerArgument extends Argument<OfflinePlayer> {
    public OfflinePlayerArgument(String name) {
        super(name);
    }

    @Override
    protected Object parse(CommandSender sender, String[] words) throws WrapperCommandSyntaxException {
        // Only online players are found by name here, while CommandAPI also resolves the names of
        // players who are offline.
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (player.getName().equalsIgnoreCase(words[0])) return player;
        }
        try {
            OfflinePlayer player = Bukkit.getOfflinePlayer(UUID.fromString(words[0]));
            if (player != null) return player;
        } catch (IllegalArgumentException e) {
            // not a UUID
        }
        throw new WrapperCommandSyntaxException(Component.text("No player was found for '" + words[0] + "'"));
    }
}
