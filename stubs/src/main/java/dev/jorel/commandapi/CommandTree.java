// Stand-in for dev.jorel.commandapi.CommandTree, from CommandAPI: only what Elements calls.
package dev.jorel.commandapi;

import java.util.List;

public class CommandTree extends CommandNode<CommandTree> {
    List<String> aliases = List.of();

    public CommandTree(String name) {
        super(name);
    }

    public String getName() {
        return name;
    }

    public CommandTree withAliases(String... aliases) {
        this.aliases = List.of(aliases);
        return this;
    }

    public void register() {
        CommandAPI.register(this);
    }
}
