// Stand-in for dev.jorel.commandapi.arguments.Location2DArgument, from CommandAPI: only what Elements calls.
package dev.jorel.commandapi.arguments;

import dev.jorel.commandapi.exceptions.WrapperCommandSyntaxException;
import dev.jorel.commandapi.wrappers.Location2D;
import net.kyori.adventure.text.Component;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;

// Two words, x and z, in the sender's world (none for the console).
public class Location2DArgument extends Argument<Location2D> {
    public Location2DArgument(String name) {
        super(name);
    }

    @Override
    protected int width() {
        return 2;
    }

    @Override
    protected Object parse(CommandSender sender, String[] words) throws WrapperCommandSyntaxException {
        // Only plain numbers parse here. Relative (~) and local (^) coordinates, which CommandAPI
        // accepts, fail as not being numbers.
        try {
            return new Location2D(sender instanceof Entity entity ? entity.getWorld() : null,
                    Double.parseDouble(words[0]), Double.parseDouble(words[1]));
        } catch (NumberFormatException e) {
            throw new WrapperCommandSyntaxException(Component.text("Expected x and z for " + name + ", found '"
                    + words[0] + " " + words[1] + "'"));
        }
    }

    @Override
    protected String describe(CommandSender sender) {
        return "<" + name + ": x z>";
    }
}
