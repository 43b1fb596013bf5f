// Stand-in for dev.jorel.commandapi.arguments.Argument, from CommandAPI: only what Elements calls.
package dev.jorel.commandapi.arguments;

import dev.jorel.commandapi.CommandNode;
import org.bukkit.command.CommandSender;

// T is the type of the value the argument gives to CommandArguments.
public abstract class Argument<T> extends CommandNode<Argument<T>> {
    private ArgumentSuggestions<CommandSender> suggestions;

    protected Argument(String name) {
        super(name);
    }

    // An optional argument may be left out: the executor below it then runs without its value.
    public Argument<T> setOptional(boolean optional) {
        this.optional = optional;
        return this;
    }

    public Argument<T> replaceSuggestions(ArgumentSuggestions<CommandSender> suggestions) {
        this.suggestions = suggestions;
        return this;
    }

    @Override
    protected String describe(CommandSender sender) {
        return suggestions == null ? super.describe(sender)
                : "<" + name + ": " + String.join("|", suggestions.suggest(sender)) + ">";
    }
}
