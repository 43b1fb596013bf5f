/*
 * Lets a player move to a registered dimension by id. Suggestions come from the dimension registry
 * each time they are requested.
 */
package dev.evvivio.elements.commands.builtin;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.commands.AbstractCommand;
import dev.evvivio.elements.dimension.AbstractDimension;
import dev.jorel.commandapi.CommandTree;
import dev.jorel.commandapi.arguments.ArgumentSuggestions;
import dev.jorel.commandapi.arguments.StringArgument;
import dev.jorel.commandapi.executors.CommandArguments;

import java.util.Optional;

import org.bukkit.entity.Player;

public class WorldCommand extends AbstractCommand {

    public WorldCommand(ElementsManager manager) {
        super(manager, "world", "dimension");
    }

    @Override
    protected void provide(CommandTree tree) {
        tree.then(new StringArgument("dimension")
                .replaceSuggestions(ArgumentSuggestions.strings(info -> this.manager.getDimensions().getDimensions()
                        .stream().map(AbstractDimension::getId).toArray(String[]::new)))
                .executesPlayer(this::executeWorldSwitch));
    }

    /**
     * An id that matches no dimension plays the failure sound. A known one is handed to the
     * player-world manager's trySwitch, and this method plays no sound on that path.
     */
    private void executeWorldSwitch(Player player, CommandArguments args) {
        Optional<AbstractDimension> dimension = args.<String>getOptionalUnchecked("dimension")
                .flatMap(id -> Optional.ofNullable(this.manager.getDimensions().getDimension(id)));
        if (dimension.isEmpty()) {
            this.playResultSound(player, false);
            return;
        }
        this.manager.getPlayerWorld().trySwitch(player, dimension.get());
    }
}
