/*
 * Adds debug subcommands to the edebug command tree when the plugin's command-register event fires
 * for it: farm slot inspection and editing, a unique item announcement, and chunk loader
 * inspection, overriding and removal. Each provide method builds a CommandAPI argument branch
 * whose leaves call a native executor. Executors read typed values by node name with
 * getOptionalUnchecked, so every name used in a tree must match the name its executor reads.
 * Absent values end in orElseThrow, and results go back to the sender as prefixed translatable
 * messages. The class also implements ItemUtil and exposes its manager through getManager.
 */
package dev.evvivio.elements.listener;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.blocks.epic.ChunkLoader;
import dev.evvivio.elements.events.ElementsCommandRegisterEvent;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.items.AbstractUniqueItem;
import dev.evvivio.elements.listener.FarmSlotListener.FarmSlotType;
import dev.evvivio.elements.util.ItemUtil;
import dev.evvivio.elements.util.PersistentDataUtil;
import dev.jorel.commandapi.CommandAPIBukkit;
import dev.jorel.commandapi.arguments.Argument;
import dev.jorel.commandapi.arguments.ArgumentSuggestions;
import dev.jorel.commandapi.arguments.IntegerArgument;
import dev.jorel.commandapi.arguments.LiteralArgument;
import dev.jorel.commandapi.arguments.Location2DArgument;
import dev.jorel.commandapi.arguments.MultiLiteralArgument;
import dev.jorel.commandapi.arguments.OfflinePlayerArgument;
import dev.jorel.commandapi.arguments.StringArgument;
import dev.jorel.commandapi.arguments.WorldArgument;
import dev.jorel.commandapi.exceptions.WrapperCommandSyntaxException;
import dev.jorel.commandapi.executors.CommandArguments;
import dev.jorel.commandapi.wrappers.Location2D;
import dev.jorel.commandapi.wrappers.NativeProxyCommandSender;

import java.util.Arrays;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TranslationArgument;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.generator.WorldInfo;
import org.jetbrains.annotations.NotNull;

@SuppressWarnings("UnstableApiUsage")
public class CommandListener implements Listener, ItemUtil {

    private final ElementsManager manager;

    public CommandListener(ElementsManager manager) {
        this.manager = manager;
    }

    // edebug farmslots ...

    private void executeFarmSlotInfo(
            @NotNull NativeProxyCommandSender sender,
            @NotNull CommandArguments args
    ) {
        // The type node only accepts the lowercased constant names listed in provideFarmSlots, so
        // uppercasing turns the value back into the name valueOf expects.
        FarmSlotType slotType = args.getOptionalUnchecked("type")
                .map(String.class::cast)
                .map(String::toUpperCase)
                .map(FarmSlotType::valueOf)
                .orElseThrow();
        // Info needs only an OfflinePlayer, so it works for players who are not online, and the
        // shown name is resolved from the UUID.
        OfflinePlayer target = args.getOptionalUnchecked("target")
                .map(OfflinePlayer.class::cast)
                .orElseThrow();

        int current = slotType.getUsedFarmSlots(this.manager, target);
        // Current and limit are read separately and shown as numeric translation arguments.
        int limit = slotType.getMaxFarmSlotsRaw(this.manager, target);

        sender.sendMessage(this.manager.getPrefix().append(Component.translatable(
                "elements.command.debug.farm-slots.info",
                NamedTextColor.GREEN, Component.translatable(slotType.getMaterial()),
                PersistentDataUtil.playerName(this.manager, target.getUniqueId()),
                TranslationArgument.numeric(current),
                TranslationArgument.numeric(limit))));
    }

    private void executeFarmSlotSetCurrent(
            @NotNull NativeProxyCommandSender sender,
            @NotNull CommandArguments args
    ) {
        FarmSlotType slotType = args.getOptionalUnchecked("type")
                .map(String.class::cast)
                .map(String::toUpperCase)
                .map(FarmSlotType::valueOf)
                .orElseThrow();
        Player target = args.getOptionalUnchecked("target")
                .map(Player.class::cast)
                .orElseThrow();
        // IntegerArgument values come back boxed, hence the Integer cast before unboxing into int.
        int amount = args.getOptionalUnchecked("amount")
                .map(Integer.class::cast)
                .orElseThrow();

        // IntegerArgument has no bounds here, so any int, negatives included, reaches
        // setUsedFarmSlots unchanged.
        slotType.setUsedFarmSlots(this.manager, target, amount);

        sender.sendMessage(this.manager.getPrefix().append(Component.translatable(
                "elements.command.debug.farm-slots.set-current",
                NamedTextColor.GREEN, Component.translatable(slotType.getMaterial()),
                target.teamDisplayName(), TranslationArgument.numeric(amount))));
    }

    private void executeFarmSlotSetLimit(
            @NotNull NativeProxyCommandSender sender,
            @NotNull CommandArguments args
    ) {
        FarmSlotType slotType = args.getOptionalUnchecked("type")
                .map(String.class::cast)
                .map(String::toUpperCase)
                .map(FarmSlotType::valueOf)
                .orElseThrow();
        Player target = args.getOptionalUnchecked("target")
                .map(Player.class::cast)
                .orElseThrow();
        int amount = args.getOptionalUnchecked("amount")
                .map(Integer.class::cast)
                .orElseThrow();

        // The same unbounded amount as the used path, passed to setMaxFarmSlots instead.
        slotType.setMaxFarmSlots(this.manager, target, amount);

        sender.sendMessage(this.manager.getPrefix().append(Component.translatable(
                "elements.command.debug.farm-slots.set-limit",
                NamedTextColor.GREEN, Component.translatable(slotType.getMaterial()),
                target.teamDisplayName(), TranslationArgument.numeric(amount))));
    }

    /**
     * Builds farmslots with a type, a target, and then info, used with an amount, or limit with an
     * amount; the type literals come from FarmSlotType, so each enum constant is offered.
     */
    private @NotNull Argument<?> provideFarmSlots() {
        return new LiteralArgument("farmslots")
                .then(new MultiLiteralArgument("type", Arrays.stream(FarmSlotType.values())
                        .map(Enum::name)
                        .map(String::toLowerCase)
                        .toArray(String[]::new))
                        .then(new OfflinePlayerArgument("target")
                                .then(new LiteralArgument("info")
                                        .executesNative(this::executeFarmSlotInfo))
                                .then(new LiteralArgument("used")
                                        .then(new IntegerArgument("amount")
                                                .executesNative(this::executeFarmSlotSetCurrent)))
                                .then(new LiteralArgument("limit")
                                        .then(new IntegerArgument("amount")
                                                .executesNative(this::executeFarmSlotSetLimit)))));
    }

    // edebug uniqueItem ...

    private @NotNull AbstractUniqueItem getUniqueItem(
            @NotNull NativeProxyCommandSender sender,
            @NotNull CommandArguments args
    ) throws WrapperCommandSyntaxException {
        // Resolves the id through the item registry and treats a null lookup and a non-unique item
        // alike: both throw the unknown-item message as a WrapperCommandSyntaxException, which
        // aborts the command before anything runs.
        return args.getOptionalUnchecked("item")
                .map(String.class::cast)
                .flatMap(id -> Optional.ofNullable(this.manager.getItems().getItem(id)))
                .filter(rawItem -> rawItem instanceof AbstractUniqueItem)
                .map(rawItem -> (AbstractUniqueItem) rawItem)
                .orElseThrow(() -> CommandAPIBukkit.failWithAdventureComponent(
                        this.manager.getPrefix().append(Component.translatable(
                                "elements.commands.debug.unique-item-reset.unknown-item",
                                NamedTextColor.RED))));
    }

    private void executeUniqueDisplaySpawn(
            @NotNull NativeProxyCommandSender sender,
            @NotNull CommandArguments args
    ) throws WrapperCommandSyntaxException {
        OfflinePlayer receiver = args.getOptionalUnchecked("receiver")
                .map(OfflinePlayer.class::cast)
                .orElseThrow();
        Component playerName = PersistentDataUtil.playerName(this.manager, receiver.getUniqueId());
        // The item is resolved after the receiver's name, so a failed lookup throws before any
        // announcement is made.
        AbstractUniqueItem item = this.getUniqueItem(sender, args);

        // Reuses ItemListener's obtain handler with the receiver's resolved name and the item's
        // initial rarity; no item stack is passed in.
        ItemListener.onUniqueItemObtain(this.manager, playerName, item, item.getInitialRarity());

        // The sound plays only when the callee, the entity the command runs as, is a player, so
        // console and command block runs stay silent.
        if (sender.getCallee() instanceof Player player) {
            player.playSound(SUCCESS_SOUND, player);
        }
    }

    private @NotNull Argument<?> provideUniqueItem() {
        // Suggestions are rebuilt from the registry on each request and list only unique item ids;
        // any other typed id still parses and is then rejected by getUniqueItem.
        ArgumentSuggestions<CommandSender> suggestions = ArgumentSuggestions
                .strings(info -> this.manager.getItems().getItems().stream()
                        .filter(item -> item instanceof AbstractUniqueItem)
                        .map(AbstractItem::getId)
                        .toArray(String[]::new));

        return new LiteralArgument("uniqueItem")
                .then(new LiteralArgument("spawnDisplay")
                        .then(new StringArgument("item")
                                .replaceSuggestions(suggestions)
                                .then(new OfflinePlayerArgument("receiver")
                                        .executesNative(this::executeUniqueDisplaySpawn))));
    }

    // edebug chunkloader ...

    private void executeChunkLoaderInfo(
            @NotNull NativeProxyCommandSender sender,
            @NotNull CommandArguments args
    ) {
        OfflinePlayer target = args.getOptionalUnchecked("target")
                .map(OfflinePlayer.class::cast)
                .orElseThrow();

        // getBlock fetches the registered ChunkLoader by class, and getActive reads the target's
        // count even if the target is offline.
        ChunkLoader loader = this.manager.getBlocks().getBlock(ChunkLoader.class);
        int active = loader.getActive(target);

        sender.sendMessage(this.manager.getPrefix().append(Component.translatable(
                "elements.command.debug.chunk-loader.info",
                Component.text(Objects.requireNonNullElse(target.getName(), "")),
                Component.text(active))));
    }

    private void executeChunkLoaderSet(
            @NotNull NativeProxyCommandSender sender,
            @NotNull CommandArguments args
    ) {
        // Setting requires an online player: an offline target is filtered out, orElseThrow throws
        // NoSuchElementException, and nothing is set.
        Player target = args.getOptionalUnchecked("target")
                .map(OfflinePlayer.class::cast)
                .filter(OfflinePlayer::isOnline)
                .map(OfflinePlayer::getPlayer)
                .orElseThrow();
        int active = args.getOptionalUnchecked("count")
                .map(Integer.class::cast)
                .orElseThrow();

        ChunkLoader loader = this.manager.getBlocks().getBlock(ChunkLoader.class);
        loader.setActive(target, active);

        sender.sendMessage(this.manager.getPrefix().append(Component.translatable(
                "elements.command.debug.chunk-loader.set",
                target.teamDisplayName(), Component.text(active))));
    }

    private void executeChunkLoaderRemove(
            @NotNull NativeProxyCommandSender sender,
            @NotNull CommandArguments args
    ) {
        // The world value is read as WorldInfo and reduced to its UUID, which is the key
        // removeLoader takes.
        UUID worldId = args.getOptionalUnchecked("dimension")
                .map(WorldInfo.class::cast)
                .map(WorldInfo::getUID)
                .orElseThrow();
        // The argument is a block position; shifting right by 4 divides by 16 rounding down, so
        // block x -1 becomes chunk -1 and block z 35 becomes chunk 2. The world is left null
        // because it is passed separately.
        Location2D chunkPos = args.getOptionalUnchecked("chunk")
                .map(Location2D.class::cast)
                .map(loc -> new Location2D(null, loc.getBlockX() >> 4, loc.getBlockZ() >> 4))
                .orElseThrow();

        ChunkLoader loader = this.manager.getBlocks().getBlock(ChunkLoader.class);
        loader.removeLoader(worldId, chunkPos.getBlockX(), chunkPos.getBlockZ());

        sender.sendMessage(this.manager.getPrefix().append(Component.translatable(
                "elements.command.debug.chunk-loader.remove",
                Component.text(worldId.toString()),
                Component.text(chunkPos.getBlockX()),
                Component.text(chunkPos.getBlockZ()))));
    }

    private @NotNull Argument<?> provideChunkLoader() {
        // Builds chunkloader used with a target and then info or set with a count, and chunkloader
        // remove with a dimension and a chunk.
        return new LiteralArgument("chunkloader")
                .then(new LiteralArgument("used")
                        .then(new OfflinePlayerArgument("target")
                                .then(new LiteralArgument("info")
                                        .executesNative(this::executeChunkLoaderInfo))
                                .then(new LiteralArgument("set")
                                        .then(new IntegerArgument("count")
                                                .executesNative(this::executeChunkLoaderSet)))))
                .then(new LiteralArgument("remove")
                        .then(new WorldArgument("dimension")
                                .then(new Location2DArgument("chunk")
                                        .executesNative(this::executeChunkLoaderRemove))));
    }

    @EventHandler
    public void onDebugCommand(ElementsCommandRegisterEvent event) {
        // Only the tree named edebug gets these branches; other trees pass through untouched.
        if (!"edebug".equals(event.getTree().getName())) return;

        // The three branch roots are farmslots, uniqueItem and chunkloader, each appended directly
        // under the tree root.
        event.getTree()
                .then(this.provideFarmSlots())
                .then(this.provideUniqueItem())
                .then(this.provideChunkLoader());
    }

    /**
     * Required by ItemUtil; returns the manager given to the constructor.
     */
    @Override
    public @NotNull ElementsManager getManager() {
        return this.manager;
    }
}
