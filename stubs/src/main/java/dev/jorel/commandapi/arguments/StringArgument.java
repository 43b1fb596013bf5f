// Stand-in for dev.jorel.commandapi.arguments.StringArgument, from CommandAPI: only what Elements calls.
package dev.jorel.commandapi.arguments;

import org.bukkit.command.CommandSender;

// Any single word.
public class StringArgument extends Argument<String> {
    public StringArgument(String name) {
        super(name);
    }

    @Override
    protected Object parse(CommandSender sender, String[] words) {
        // Any characters pass here, unlike CommandAPI's StringArgument, which takes only letters,
        // digits and _ - . +
        return words[0];
    }
}
