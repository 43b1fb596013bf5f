// Stand-in for dev.jorel.commandapi.CommandAPI, from CommandAPI: only what Elements calls, plus the parser the server runs typed commands through.
package dev.jorel.commandapi;

import dev.jorel.commandapi.exceptions.WrapperCommandSyntaxException;
import dev.jorel.commandapi.executors.CommandArguments;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.bukkit.command.CommandSender;

public final class CommandAPI {
    private static final Map<String, CommandTree> COMMANDS = new ConcurrentHashMap<>();

    private CommandAPI() {
    }

    static void register(CommandTree tree) {
        COMMANDS.put(tree.getName().toLowerCase(Locale.ROOT), tree);
        for (String alias : tree.aliases) COMMANDS.put(alias.toLowerCase(Locale.ROOT), tree);
    }

    /**
     * The unregisterNamespaces argument is ignored here and only this one label is removed,
     * whereas CommandAPI, given true, also removes namespaced forms of the command.
     */
    public static void unregister(String label, boolean unregisterNamespaces) {
        COMMANDS.remove(label.toLowerCase(Locale.ROOT));
    }

    // Runs "/label args..." for the sender: false when no such command is registered. Otherwise the
    // matching executor runs, or the sender is told why the line doesn't fit or why it failed.
    public static boolean dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.strip().replaceFirst("^/", "").split("\\s+");
        CommandTree tree = COMMANDS.get(words[0].toLowerCase(Locale.ROOT));
        if (tree == null) return false;
        try {
            if (!tree.permitted(sender)) throw CommandNode.fail("You don't have permission to use /" + words[0]);
            CommandNode.Match match = tree.match(sender, words, 1, Map.of());
            match.executor().run(sender, new CommandArguments(match.values()));
        } catch (WrapperCommandSyntaxException e) {
            sender.sendMessage(e.component());
        }
        return true;
    }
}
