// Stand-in for dev.jorel.commandapi.arguments.LiteralArgument, from CommandAPI: only what Elements calls.
package dev.jorel.commandapi.arguments;

import org.bukkit.command.CommandSender;

// A fixed word; it gives no value to CommandArguments.
public class LiteralArgument extends Argument<String> {
    public LiteralArgument(String literal) {
        super(literal);
    }

    @Override
    protected Object parse(CommandSender sender, String[] words) {
        return words[0].equals(name) ? name : null;
    }

    @Override
    protected String describe(CommandSender sender) {
        return name;
    }
}
