// Stand-in for dev.jorel.commandapi.arguments.EntitySelectorArgument, from CommandAPI: only what Elements calls.
package dev.jorel.commandapi.arguments;

import dev.jorel.commandapi.exceptions.WrapperCommandSyntaxException;
import net.kyori.adventure.text.Component;
import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class EntitySelectorArgument {
    private EntitySelectorArgument() {
    }

    // One online player: by name, or @s for the sender.
    public static class OnePlayer extends Argument<Player> {
        public OnePlayer(String name) {
            super(name);
        }

        @Override
        protected Object parse(CommandSender sender, String[] words) throws WrapperCommandSyntaxException {
            // Only @s is understood here. Other selectors that CommandAPI accepts, such as @p or
            // @r, are looked up as player names and fail.
            if (words[0].equals("@s") && sender instanceof Player player) return player;
            for (Player player : Bukkit.getOnlinePlayers()) {
                if (player.getName().equalsIgnoreCase(words[0])) return player;
            }
            throw new WrapperCommandSyntaxException(Component.text("No player was found for '" + words[0] + "'"));
        }
    }
}
