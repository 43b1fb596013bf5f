/*
 * Keeps every registered command, keyed by each of its unprefixed labels, and drives their
 * registration. registerBuiltin adds the built-in debug, gaius, give, start and world commands.
 * registerCommand checks for label clashes, stores the command, registers it with CommandAPI and,
 * if it is also a Listener, with the Bukkit plugin manager.
 */
package dev.evvivio.elements.commands;

import com.google.common.base.Preconditions;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.commands.builtin.DebugCommand;
import dev.evvivio.elements.commands.builtin.GaiusCommand;
import dev.evvivio.elements.commands.builtin.GiveCommand;
import dev.evvivio.elements.commands.builtin.StartCommand;
import dev.evvivio.elements.commands.builtin.WorldCommand;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.event.Listener;
import org.checkerframework.checker.nullness.qual.NonNull;
import org.checkerframework.checker.nullness.qual.Nullable;
import org.jetbrains.annotations.ApiStatus;

public final class CommandManager implements Iterable<AbstractCommand> {

    private final ElementsManager manager;
    /**
     * A command with several labels has one entry per label, and all of those entries point at the
     * same instance.
     */
    private final Map<String, AbstractCommand> commands = new HashMap<>();

    public CommandManager(ElementsManager manager) {
        this.manager = manager;
    }

    @ApiStatus.Internal
    public void registerBuiltin() {
        this.registerCommand(new DebugCommand(this.manager));
        this.registerCommand(new GaiusCommand(this.manager));
        this.registerCommand(new GiveCommand(this.manager));
        this.registerCommand(new StartCommand(this.manager));
        this.registerCommand(new WorldCommand(this.manager));
    }

    public void registerCommand(AbstractCommand command) {
        // All labels are checked before any is stored, so a clash throws and leaves the map
        // unchanged.
        for (String label : command.getLabels()) {
            Preconditions.checkArgument(!this.commands.containsKey(label), "Command with label %s is already registered", label);
        }

        for (String label : command.getLabels()) {
            this.commands.put(label, command);
        }
        command.register();

        if (command instanceof Listener listener) {
            Bukkit.getPluginManager().registerEvents(listener, this.manager.getPlugin());
        }
    }

    /**
     * Lookups take the unprefixed label, e.g. debug rather than edebug.
     */
    public boolean hasCommand(String label) {
        return this.commands.containsKey(label);
    }

    public @Nullable AbstractCommand getCommand(String label) {
        return this.commands.get(label);
    }

    public Collection<AbstractCommand> getCommands() {
        // values() holds a command once per label, so a command with two labels appears twice here
        // and in iteration.
        return Collections.unmodifiableCollection(this.commands.values());
    }

    @Override
    public @NonNull Iterator<AbstractCommand> iterator() {
        return this.getCommands().iterator();
    }
}
