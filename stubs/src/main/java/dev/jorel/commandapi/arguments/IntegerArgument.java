// Stand-in for dev.jorel.commandapi.arguments.IntegerArgument, from CommandAPI: only what Elements calls.
package dev.jorel.commandapi.arguments;

import dev.jorel.commandapi.exceptions.WrapperCommandSyntaxException;
import net.kyori.adventure.text.Component;
import org.bukkit.command.CommandSender;

// A whole number within [min, max].
public class IntegerArgument extends Argument<Integer> {
    private final int min, max;

    public IntegerArgument(String name) {
        this(name, Integer.MIN_VALUE);
    }

    public IntegerArgument(String name, int min) {
        this(name, min, Integer.MAX_VALUE);
    }

    public IntegerArgument(String name, int min, int max) {
        super(name);
        this.min = min;
        this.max = max;
    }

    /**
     * These error texts are the stub's own wording, not the messages Brigadier gives when
     * CommandAPI parses an integer.
     */
    @Override
    protected Object parse(CommandSender sender, String[] words) throws WrapperCommandSyntaxException {
        int value;
        try {
            value = Integer.parseInt(words[0]);
        } catch (NumberFormatException e) {
            throw new WrapperCommandSyntaxException(Component.text("Expected a whole number for " + name + ", found '" + words[0] + "'"));
        }
        if (value < min || value > max) {
            throw new WrapperCommandSyntaxException(Component.text(name + " must be from " + min + " to " + max + ", found " + value));
        }
        return value;
    }
}
