/*
 * Builds a give command with three player-only branches: block, entity and item. Each branch has
 * its own permission and takes an id plus an optional count from 1 to 99, and items also take an
 * optional rarity. Id suggestions are read from the manager's registries each time they are
 * requested. Every branch turns its id into one or more ItemStacks and passes them through
 * executeGive, which applies the count, fills the sender's inventory and plays the success or
 * failure sound.
 */
package dev.evvivio.elements.commands.builtin;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.blocks.AbstractBlock;
import dev.evvivio.elements.commands.AbstractCommand;
import dev.evvivio.elements.entities.AbstractEntity;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.util.ElementsRarity;
import dev.jorel.commandapi.CommandTree;
import dev.jorel.commandapi.arguments.Argument;
import dev.jorel.commandapi.arguments.ArgumentSuggestions;
import dev.jorel.commandapi.arguments.IntegerArgument;
import dev.jorel.commandapi.arguments.LiteralArgument;
import dev.jorel.commandapi.arguments.MultiLiteralArgument;
import dev.jorel.commandapi.arguments.StringArgument;
import dev.jorel.commandapi.executors.CommandArguments;

import java.util.Arrays;
import java.util.Optional;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class GiveCommand extends AbstractCommand {

    public GiveCommand(ElementsManager manager) {
        super(manager, "give");
    }

    @Override
    protected void provide(CommandTree tree) {
        tree.then(this.provideBlocks());
        tree.then(this.provideEntities());
        tree.then(this.provideItems());
    }

    /**
     * The last step shared by all three branches. When a count is given it replaces the stack's
     * amount; otherwise the stack keeps the amount its source produced. addItem returns the
     * leftovers that did not fit, so an empty map means the whole stack landed. A full inventory
     * gives the failure sound, but any part that fit stays in the inventory.
     */
    private void executeGive(Player sender, CommandArguments args, ItemStack stack) {
        args.<Integer>getOptionalUnchecked("count").ifPresent(stack::setAmount);
        boolean success = sender.getInventory().addItem(stack).isEmpty();
        this.playResultSound(sender, success);
    }

    private Argument<?> provideBlocks() {
        return new LiteralArgument("block")
                .withPermission(this.getPermission("block"))
                .then(new StringArgument("block")
                        .replaceSuggestions(ArgumentSuggestions.strings(info -> this.manager.getBlocks().getBlocks()
                                .stream().map(AbstractBlock::getId).toArray(String[]::new)))
                        .then(new IntegerArgument("count", 1, 99).setOptional(true)
                                .executesPlayer(this::executeBlockGive)));
    }

    /**
     * The StringArgument accepts any text, so an id typed outside the suggestions still reaches
     * this method. It then resolves to null from getBlock, which ends with the failure sound and
     * gives nothing.
     */
    private void executeBlockGive(Player sender, CommandArguments args) {
        Optional<AbstractBlock> block = args.<String>getOptionalUnchecked("block")
                .flatMap(id -> Optional.ofNullable(this.manager.getBlocks().getBlock(id)));
        if (block.isEmpty()) {
            this.playResultSound(sender, false);
            return;
        }
        // A block gives each of its possible drops separately, with the count applied to each. For
        // example, a block with two drops and count 5 yields two stacks of 5 and plays the result
        // sound twice.
        for (ItemStack stack : block.get().getPossibleDrops()) {
            this.executeGive(sender, args, stack);
        }
    }

    private Argument<?> provideEntities() {
        return new LiteralArgument("entity")
                .withPermission(this.getPermission("entity"))
                .then(new StringArgument("entity")
                        .replaceSuggestions(ArgumentSuggestions.strings(info -> this.manager.getEntities().getEntities()
                                .stream().map(AbstractEntity::getId).toArray(String[]::new)))
                        .then(new IntegerArgument("count", 1, 99).setOptional(true)
                                .executesPlayer(this::executeEntityGive)));
    }

    /**
     * An entity is given as its spawn item, and an unknown id plays the failure sound, as for
     * blocks.
     */
    private void executeEntityGive(Player sender, CommandArguments args) {
        Optional<AbstractEntity<?>> entity = args.<String>getOptionalUnchecked("entity")
                .flatMap(id -> Optional.ofNullable(this.manager.getEntities().getEntity(id)));
        if (entity.isEmpty()) {
            this.playResultSound(sender, false);
            return;
        }
        ItemStack stack = entity.get().getSpawnItem();
        this.executeGive(sender, args, stack);
    }

    /**
     * The rarity literal is nested under count, so a rarity can only be typed after a count. Its
     * choices are the ids of every ElementsRarity constant.
     */
    private Argument<?> provideItems() {
        return new LiteralArgument("item")
                .withPermission(this.getPermission("item"))
                .then(new StringArgument("item")
                        .replaceSuggestions(ArgumentSuggestions.strings(info -> this.manager.getItems().getItems()
                                .stream().map(AbstractItem::getId).toArray(String[]::new)))
                        .then(new IntegerArgument("count", 1, 99).setOptional(true)
                                .then(new MultiLiteralArgument("rarity", Arrays.stream(ElementsRarity.values())
                                        .map(ElementsRarity::getId)
                                        .toArray(String[]::new)).setOptional(true)
                                        .executesPlayer(this::executeItemGive))));
    }

    private void executeItemGive(Player sender, CommandArguments args) {
        Optional<AbstractItem> item = args.<String>getOptionalUnchecked("item")
                .flatMap(id -> Optional.ofNullable(this.manager.getItems().getItem(id)));
        if (item.isEmpty()) {
            this.playResultSound(sender, false);
            return;
        }
        // With a rarity, its id is mapped back through ElementsRarity.IDS and passed to
        // getItem(rarity). Without one, the no-argument getItem decides the stack.
        ItemStack stack = args.<String>getOptionalUnchecked("rarity")
                .map(ElementsRarity.IDS::valueOrThrow)
                .map(rarity -> item.get().getItem(rarity))
                .orElseGet(item.get()::getItem);
        this.executeGive(sender, args, stack);
    }
}
