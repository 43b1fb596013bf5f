/*
 * Builds the /egaius command from the shard shop of the hub entity Gaius. Each shop entry that is
 * not an ItemShopEntry gets a literal subcommand named by its id, and only players can run it.
 * Running it flips whether that entry is active for the player, but only once they have bought it.
 */
package dev.evvivio.elements.commands.builtin;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.commands.AbstractCommand;
import dev.evvivio.elements.entities.builtin.hub.Gaius;
import dev.evvivio.elements.entities.builtin.hub.gaius.AbstractShopEntry;
import dev.evvivio.elements.entities.builtin.hub.gaius.ItemShopEntry;
import dev.jorel.commandapi.CommandTree;
import dev.jorel.commandapi.arguments.LiteralArgument;
import dev.jorel.commandapi.exceptions.WrapperCommandSyntaxException;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;

public class GaiusCommand extends AbstractCommand {

    public GaiusCommand(ElementsManager manager) {
        super(manager, "gaius");
    }

    @Override
    protected void provide(CommandTree tree) {
        // Entries are read when the tree is built at registration. An entry added later appears
        // only after the command is registered again.
        Gaius gaius = this.manager.getEntities().getEntity(Gaius.class);
        for (AbstractShopEntry shopEntry : gaius.getShardShopEntries()) {
            if (shopEntry instanceof ItemShopEntry) {
                continue;
            }

            tree.then(new LiteralArgument(shopEntry.getId())
                    .executesPlayer((sender, args) -> this.executeToggle(sender, shopEntry)));
        }
    }

    private void executeToggle(Player sender, AbstractShopEntry shopEntry)
            throws WrapperCommandSyntaxException {
        // If the player has not bought the entry, the failure naming it is thrown and the fail
        // sound plays.
        if (!shopEntry.hasBought(sender)) {
            throw this.getFailure(sender, Component.translatable(
                    "elements.commands.gaius.toggle.not-bought",
                    shopEntry.getInfo()));
        }

        boolean newActive = !shopEntry.isActive(sender);
        shopEntry.setActive(sender, newActive);
        this.sendSuccess(sender, Component.translatable(newActive
                ? "elements.commands.gaius.toggle.active"
                : "elements.commands.gaius.toggle.inactive",
                shopEntry.getInfo()));
    }
}
