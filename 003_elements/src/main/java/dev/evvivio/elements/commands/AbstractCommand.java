/*
 * Serves as the base for the plugin's CommandAPI commands. A subclass passes one or more labels
 * and fills in the tree in provide. register then names the tree after the first label with "e"
 * prefixed, adds the other labels as aliases, guards it with a permission derived from the main
 * label, and registers it. Helpers send prefixed, colored success messages, build failure
 * exceptions and play a result sound to players.
 */
package dev.evvivio.elements.commands;

import com.google.common.base.Preconditions;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.events.ElementsCommandRegisterEvent;
import dev.evvivio.elements.util.ItemUtil;
import dev.jorel.commandapi.CommandAPI;
import dev.jorel.commandapi.CommandAPIBukkit;
import dev.jorel.commandapi.CommandTree;
import dev.jorel.commandapi.exceptions.WrapperCommandSyntaxException;

import java.util.List;
import java.util.stream.Stream;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public abstract class AbstractCommand implements ItemUtil {

    /**
     * Prepended to every label on registration, so the label debug becomes the command edebug.
     */
    private static final String LABEL_PREFIX = "e";

    protected final ElementsManager manager;
    /**
     * This list is immutable and never empty. Its first entry is the main label, which names both
     * the command and its permission.
     */
    protected final List<String> labels;

    public AbstractCommand(ElementsManager manager, String label) {
        this(manager, List.of(label));
    }

    public AbstractCommand(ElementsManager manager, String label, String... moreLabels) {
        this(manager, Stream.concat(Stream.of(label), Stream.of(moreLabels)).toList());
    }

    public AbstractCommand(ElementsManager manager, List<String> labels) {
        Preconditions.checkArgument(!labels.isEmpty(), "At least 1 command label has to be specified");
        this.manager = manager;
        this.labels = List.copyOf(labels);
    }

    protected abstract void provide(CommandTree tree);

    public final void register() {
        // Drops any earlier registration of these labels, so calling register again replaces the
        // command instead of clashing with it.
        this.unregister();

        CommandTree tree = new CommandTree(LABEL_PREFIX + this.labels.get(0))
                .withPermission(this.getPermission());

        // Labels after the first become aliases; for example, labels give and g yield the command
        // egive with the alias eg.
        if (this.labels.size() > 1) {
            String[] aliases = this.labels.subList(1, this.labels.size()).stream()
                    .map(alias -> LABEL_PREFIX + alias).toArray(String[]::new);
            tree.withAliases(aliases);
        }

        this.provide(tree);
        // Fired after provide has filled the tree and before registration, so listeners see the
        // complete tree and can still extend it.
        new ElementsCommandRegisterEvent(tree).callEvent();
        tree.register();
    }

    public final void unregister() {
        for (String label : this.labels) {
            CommandAPI.unregister(LABEL_PREFIX + label, true);
        }
    }

    public void sendSuccess(CommandSender sender, Component message) {
        message = message.colorIfAbsent(NamedTextColor.GREEN);
        message = this.manager.getPrefix().append(message);
        sender.sendMessage(message);
        if (sender instanceof Player player) {
            this.playResultSound(player, true);
        }
    }

    /**
     * Plays the fail sound at once but only returns the exception; the caller must throw it for
     * the command to fail.
     */
    public WrapperCommandSyntaxException getFailure(CommandSender sender, Component message) {
        if (sender instanceof Player player) {
            this.playResultSound(player, false);
        }
        return CommandAPIBukkit.failWithAdventureComponent(this.getFailure(message));
    }

    public Component getFailure(Component message) {
        message = message.colorIfAbsent(NamedTextColor.RED);
        message = this.manager.getPrefix().append(message);
        return message;
    }

    public void playResultSound(Player player, boolean success) {
        player.playSound(success ? SUCCESS_SOUND : FAIL_SOUND, player);
    }

    public String getPermission(String... nodes) {
        // With main label debug and nodes skill and exp this yields
        // elements.command.debug.skill.exp. With no nodes it yields elements.command.debug, the
        // permission register puts on the whole tree.
        StringBuilder permBuilder = new StringBuilder("elements.command.").append(this.getMainLabel());
        for (String node : nodes) {
            permBuilder.append('.').append(node);
        }
        return permBuilder.toString();
    }

    public final String getMainLabel() {
        return this.labels.get(0);
    }

    public final List<String> getLabels() {
        return this.labels;
    }

    @Override
    public ElementsManager getManager() {
        return this.manager;
    }
}
