// Stand-in for what CommandAPI's CommandTree and Argument share (children, permission, executors, parsing): only what Elements calls.
package dev.jorel.commandapi;

import dev.jorel.commandapi.arguments.Argument;
import dev.jorel.commandapi.arguments.LiteralArgument;
import dev.jorel.commandapi.exceptions.WrapperCommandSyntaxException;
import dev.jorel.commandapi.executors.CommandArguments;
import dev.jorel.commandapi.wrappers.NativeProxyCommandSender;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import net.kyori.adventure.text.Component;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public abstract class CommandNode<N extends CommandNode<N>> {
    public interface Executor<S> {
        void run(S sender, CommandArguments args) throws WrapperCommandSyntaxException;
    }

    record Match(Executor<CommandSender> executor, Map<String, Object> values) {}

    protected final String name;
    private final List<CommandNode<?>> children = new ArrayList<>();
    private String permission;
    private Executor<CommandSender> executor;
    protected boolean optional;

    protected CommandNode(String name) {
        this.name = name;
    }

    @SuppressWarnings("unchecked")
    private N self() {
        return (N) this;
    }

    public N then(Argument<?> child) {
        children.add(child);
        return self();
    }

    public N withPermission(String permission) {
        this.permission = permission;
        return self();
    }

    public N executesPlayer(Executor<Player> executor) {
        this.executor = (sender, args) -> {
            if (!(sender instanceof Player player)) throw fail("This command can only be run by a player");
            executor.run(player, args);
        };
        return self();
    }

    // The native sender is the sender itself, seen as both caller and callee.
    public N executesNative(Executor<NativeProxyCommandSender> executor) {
        this.executor = (sender, args) -> executor.run((NativeProxyCommandSender) Proxy.newProxyInstance(
                NativeProxyCommandSender.class.getClassLoader(), new Class<?>[] {NativeProxyCommandSender.class},
                (proxy, method, params) -> {
                    if (method.getName().equals("getCaller") || method.getName().equals("getCallee")) return sender;
                    try {
                        return method.invoke(sender, params);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                }), args);
        return self();
    }

    static WrapperCommandSyntaxException fail(String message) {
        return new WrapperCommandSyntaxException(Component.text(message));
    }

    // Words an argument takes, and its value for them: null when they are not meant for it, an
    // exception when they are but are invalid.
    protected int width() {
        return 1;
    }

    protected Object parse(CommandSender sender, String[] words) throws WrapperCommandSyntaxException {
        return null;
    }

    protected String describe(CommandSender sender) {
        return "<" + name + ">";
    }

    boolean permitted(CommandSender sender) {
        return permission == null || sender.hasPermission(permission);
    }

    // At the end of the words, this node's executor runs, or one under optional arguments that were left out.
    private Executor<CommandSender> executorAtEnd() {
        if (executor != null) return executor;
        for (CommandNode<?> child : children) {
            Executor<CommandSender> found = child.optional ? child.executorAtEnd() : null;
            if (found != null) return found;
        }
        return null;
    }

    // Finds the executor for words[i..] below this node, trying the children in order.
    Match match(CommandSender sender, String[] words, int i, Map<String, Object> values) throws WrapperCommandSyntaxException {
        if (i == words.length) {
            Executor<CommandSender> found = executorAtEnd();
            if (found == null) throw fail("Incomplete command, expected " + expected(sender));
            return new Match(found, values);
        }
        WrapperCommandSyntaxException first = null;
        // The first child that accepts the words wins, in the order the children were added.
        // Brigadier differs: when a literal child matches the word, it tries only that literal. So
        // here a StringArgument added before a literal takes the literal's word.
        for (CommandNode<?> child : children) {
            if (i + child.width() > words.length) continue;
            try {
                Object value = child.parse(sender, Arrays.copyOfRange(words, i, i + child.width()));
                if (value == null) continue;
                // Brigadier skips a child the sender may not use, as if it were absent. Here the
                // child is parsed first, and the permission error is kept as a failure. That error
                // is shown only when no later child fits.
                if (!child.permitted(sender)) throw fail("Missing permission " + child.permission);
                Map<String, Object> next = new LinkedHashMap<>(values);
                if (!(child instanceof LiteralArgument)) next.put(child.name, value);
                return child.match(sender, words, i + child.width(), next);
            } catch (WrapperCommandSyntaxException e) {
                if (first == null) first = e;
            }
        }
        if (first != null) throw first;
        throw fail(children.isEmpty() ? "Too many arguments at '" + words[i] + "'"
                : "Unknown argument '" + words[i] + "', expected " + expected(sender));
    }

    private String expected(CommandSender sender) {
        return children.stream().filter(c -> c.permitted(sender)).map(c -> c.describe(sender)).collect(Collectors.joining(" or "));
    }
}
