// Stand-in for dev.jorel.commandapi.arguments.WorldArgument, from CommandAPI: only what Elements calls.
package dev.jorel.commandapi.arguments;

import dev.jorel.commandapi.exceptions.WrapperCommandSyntaxException;
import net.kyori.adventure.text.Component;
import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

// A loaded world by its key, e.g. elements:skyblock.
public class WorldArgument extends Argument<World> {
    public WorldArgument(String name) {
        super(name);
    }

    @Override
    protected Object parse(CommandSender sender, String[] words) throws WrapperCommandSyntaxException {
        NamespacedKey key = NamespacedKey.fromString(words[0]);
        World world = key == null ? null : Bukkit.getWorld(key);
        if (world == null) throw new WrapperCommandSyntaxException(Component.text("No world was found for '" + words[0] + "'"));
        return world;
    }
}
