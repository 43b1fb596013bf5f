// Stand-in for dev.jorel.commandapi.arguments.MultiLiteralArgument, from CommandAPI: only what Elements calls.
package dev.jorel.commandapi.arguments;

import java.util.List;
import org.bukkit.command.CommandSender;

// One of fixed words; the word typed is the value.
public class MultiLiteralArgument extends Argument<String> {
    private final List<String> literals;

    public MultiLiteralArgument(String name, String... literals) {
        super(name);
        this.literals = List.of(literals);
    }

    @Override
    protected Object parse(CommandSender sender, String[] words) {
        return literals.contains(words[0]) ? words[0] : null;
    }

    @Override
    protected String describe(CommandSender sender) {
        return String.join("|", literals);
    }
}
