/*
 * Builds the /edebug command with four branches: reloading configuration, reading or setting a
 * player's quest progress, toggling or giving unique items, and reading or setting a player's
 * skill exp or level. The handlers run natively and receive a proxy sender: the caller is whoever
 * ran the command, and the callee is the entity it runs as. Quest, item and skill ids are
 * suggested from the manager's registries. When no target argument is parsed, the target defaults
 * to the callee cast to Player.
 */
package dev.evvivio.elements.commands.builtin;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.commands.AbstractCommand;
import dev.evvivio.elements.events.ElementsConfigReloadEvent;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.items.AbstractUniqueItem;
import dev.evvivio.elements.quests.AbstractQuest;
import dev.evvivio.elements.skills.AbstractSkill;
import dev.evvivio.elements.skills.SkillCalc;
import dev.jorel.commandapi.CommandTree;
import dev.jorel.commandapi.arguments.Argument;
import dev.jorel.commandapi.arguments.ArgumentSuggestions;
import dev.jorel.commandapi.arguments.EntitySelectorArgument;
import dev.jorel.commandapi.arguments.IntegerArgument;
import dev.jorel.commandapi.arguments.LiteralArgument;
import dev.jorel.commandapi.arguments.StringArgument;
import dev.jorel.commandapi.exceptions.WrapperCommandSyntaxException;
import dev.jorel.commandapi.executors.CommandArguments;
import dev.jorel.commandapi.wrappers.NativeProxyCommandSender;

import java.util.Optional;

import net.kyori.adventure.text.Component;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class DebugCommand extends AbstractCommand {

    public DebugCommand(ElementsManager manager) {
        super(manager, "debug");
    }

    @Override
    protected void provide(CommandTree tree) {
        tree.then(this.provideConfigReload());
        tree.then(this.provideQuestProgress());
        tree.then(this.provideUniqueItem());
        tree.then(this.provideSkill());
    }

    private Argument<?> provideConfigReload() {
        return new LiteralArgument("reloadConfig")
                .executesNative(this::executeConfigReload);
    }

    /**
     * Steps run in a fixed order: configuration first, then hub item displays and entities, then
     * the reload event and goal initialization. Each step is followed by its own success message,
     * so if a step throws, the later steps and their messages do not run.
     */
    private void executeConfigReload(NativeProxyCommandSender sender, CommandArguments args) {
        this.manager.reloadConfig();
        this.sendSuccess(sender, Component.translatable("elements.commands.debug.reload.config"));

        this.manager.getHubWorld().loadItemDisplays(false);
        this.sendSuccess(sender, Component.translatable("elements.commands.debug.reload.item-displays"));

        this.manager.getHubWorld().loadEntities(false);
        this.sendSuccess(sender, Component.translatable("elements.commands.debug.reload.hub-entities"));

        new ElementsConfigReloadEvent(this.manager).callEvent();
        this.manager.getGoals().initialize();
        this.sendSuccess(sender, Component.translatable("elements.commands.debug.reload.goals"));
    }

    private Argument<?> provideQuestProgress() {
        // Syntax: questProgress <target> <quest> reads the progress, and adding a non-negative
        // <progress> sets it.
        return new LiteralArgument("questProgress")
                .then(new EntitySelectorArgument.OnePlayer("target")
                        .then(new StringArgument("quest")
                                .replaceSuggestions(ArgumentSuggestions.strings(info ->
                                        this.manager.getQuests().getQuests().stream()
                                                .map(AbstractQuest::getId).toArray(String[]::new)
                                ))
                                .executesNative(this::executeQuestProgressGet)
                                .then(new IntegerArgument("progress", 0)
                                        .executesNative(this::executeQuestProgressSet)
                                )
                        )
                );
    }

    private void executeQuestProgressGet(NativeProxyCommandSender sender, CommandArguments args)
            throws WrapperCommandSyntaxException {
        // The target argument sits above both quest executors in the tree, so it is always parsed
        // here; the callee fallback covers only a missing value.
        Player target = args.<Player>getOptionalUnchecked("target")
                .orElseGet(() -> (Player) sender.getCallee());
        // An id with no registered quest leaves the Optional empty, so a translated failure is
        // thrown and the caller hears the fail sound.
        AbstractQuest quest = args.<String>getOptionalUnchecked("quest")
                .flatMap(id -> Optional.ofNullable(this.manager.getQuests().getQuest(id)))
                .orElseThrow(() -> this.getFailure(sender.getCaller(),
                        Component.translatable("elements.commands.debug.quest-progress.unknown-quest")));

        int progress = quest.getProgress(target);
        this.sendSuccess(sender, Component.translatable("elements.commands.debug.quest-progress.get",
                Component.text(progress)));
    }

    private void executeQuestProgressSet(NativeProxyCommandSender sender, CommandArguments args)
            throws WrapperCommandSyntaxException {
        Player target = args.<Player>getOptionalUnchecked("target")
                .orElseGet(() -> (Player) sender.getCallee());
        // The IntegerArgument minimum of 0 means the value is never negative when this executor
        // runs.
        int progress = args.<Integer>getOptionalUnchecked("progress").orElseThrow();
        AbstractQuest quest = args.<String>getOptionalUnchecked("quest")
                .flatMap(id -> Optional.ofNullable(this.manager.getQuests().getQuest(id)))
                .orElseThrow(() -> this.getFailure(sender.getCaller(),
                        Component.translatable("elements.commands.debug.quest-progress.unknown-quest")));

        // The player's state for this quest is reset before the progress is set, so the new value
        // is applied from a reset state rather than on top of the old one.
        quest.resetPlayer(target);
        quest.setProgress(target, progress);

        this.sendSuccess(sender, Component.translatable("elements.commands.debug.quest-progress.set"));
    }

    private Argument<?> provideUniqueItem() {
        // Only AbstractUniqueItem instances are suggested, which matches the filter in
        // getUniqueItem.
        ArgumentSuggestions<CommandSender> suggestions = ArgumentSuggestions.strings(info ->
                this.manager.getItems().getItems().stream()
                        .filter(item -> item instanceof AbstractUniqueItem)
                        .map(AbstractItem::getId).toArray(String[]::new));

        // Syntax: uniqueItem obtained <item> toggles the item's obtained flag. uniqueItem give
        // <item> [target] hands the item to the target or, without one, to the callee.
        return new LiteralArgument("uniqueItem")
                .then(new LiteralArgument("obtained")
                        .then(new StringArgument("item")
                                .replaceSuggestions(suggestions)
                                .executesNative(this::executeUniqueItemObtainedToggle)
                        )
                )
                .then(new LiteralArgument("give")
                        .then(new StringArgument("item")
                                .replaceSuggestions(suggestions)
                                .executesNative(this::executeUniqueItemGive)
                                .then(new EntitySelectorArgument.OnePlayer("target")
                                        .executesNative(this::executeUniqueItemGive)
                                )
                        )
                );
    }

    /**
     * Shared by the obtained and give executors. It either returns a unique item or throws the
     * failure, and it never returns null.
     */
    private AbstractUniqueItem getUniqueItem(
            NativeProxyCommandSender sender,
            CommandArguments args
    ) throws WrapperCommandSyntaxException {
        // An unknown id and the id of an item that is not unique both lead to the same
        // unknown-item failure.
        return args.<String>getOptionalUnchecked("item")
                .flatMap(id -> Optional.ofNullable(this.manager.getItems().getItem(id)))
                .filter(rawItem -> rawItem instanceof AbstractUniqueItem)
                .map(rawItem -> (AbstractUniqueItem) rawItem)
                .orElseThrow(() -> this.getFailure(sender.getCaller(),
                        Component.translatable("elements.commands.debug.unique-item-reset.unknown-item")));
    }

    private void executeUniqueItemObtainedToggle(
            NativeProxyCommandSender sender,
            CommandArguments args
    ) throws WrapperCommandSyntaxException {
        AbstractUniqueItem item = this.getUniqueItem(sender, args);

        // The obtained flag is read and set on the item itself with no player argument, so the
        // toggle needs no target.
        boolean newState = !item.isAlreadyObtained();
        item.setAlreadyObtained(newState);
        this.sendSuccess(sender, Component.translatable(newState
                ? "elements.commands.debug.unique-item-reset.obtained"
                : "elements.commands.debug.unique-item-reset.not-obtained"));
    }

    private void executeUniqueItemGive(
            NativeProxyCommandSender sender,
            CommandArguments args
    ) throws WrapperCommandSyntaxException {
        // The item is resolved before the target, so an unknown item fails even when a valid
        // target is given.
        AbstractUniqueItem item = this.getUniqueItem(sender, args);
        Player target = args.<Player>getOptionalUnchecked("target")
                .orElseGet(() -> (Player) sender.getCallee());

        // No message is sent. The result is reported only as a success or fail sound, played to
        // the callee when it is a player.
        boolean success = item.giveTo(target);
        if (sender.getCallee() instanceof Player player) {
            this.playResultSound(player, success);
        }
    }

    private Argument<?> provideSkill() {
        // Syntax: skill <skill> <target> shows total exp and level. Adding exp <n> or level <n>,
        // both at least 0, sets the value.
        return new LiteralArgument("skill")
                .then(new StringArgument("skill")
                        .replaceSuggestions(ArgumentSuggestions.strings(info ->
                                this.manager.getSkills().getSkills().stream()
                                        .map(AbstractSkill::getId).toArray(String[]::new)))
                        .then(new EntitySelectorArgument.OnePlayer("target")
                                .executesNative(this::executeSkillInfo)
                                .then(new LiteralArgument("exp")
                                        .then(new IntegerArgument("exp", 0)
                                                .executesNative(this::executeSkillExp)
                                        )
                                )
                                .then(new LiteralArgument("level")
                                        .then(new IntegerArgument("level", 0)
                                                .executesNative(this::executeSkillLevel)
                                        )
                                )
                        )
                );
    }

    private void executeSkillInfo(NativeProxyCommandSender sender, CommandArguments args) {
        // The skill id is mapped through the skill registry. All three skill executors resolve the
        // skill and the target the same way.
        AbstractSkill skill = args.<String>getOptionalUnchecked("skill")
                .map(this.manager.getSkills()::getSkill).orElseThrow();
        Player target = args.<Player>getOptionalUnchecked("target")
                .orElseGet(() -> (Player) sender.getCallee());

        int totalExp = this.manager.getSkills().getTotalSkillExp(target, skill);
        int level = SkillCalc.getLevel(totalExp);
        // Replies go to the caller, who ran the command, rather than to the proxy sender.
        this.sendSuccess(sender.getCaller(), Component.translatable("elements.commands.debug.skill.info",
                target.name(), skill.getName(), Component.text(totalExp), Component.text(level)));
    }

    private void executeSkillExp(NativeProxyCommandSender sender, CommandArguments args) {
        AbstractSkill skill = args.<String>getOptionalUnchecked("skill")
                .map(this.manager.getSkills()::getSkill).orElseThrow();
        Player target = args.<Player>getOptionalUnchecked("target")
                .orElseGet(() -> (Player) sender.getCallee());
        // The untyped getOptionalUnchecked yields an Object, and the cast unboxes the Integer that
        // IntegerArgument parsed.
        int newTotalExp = (int) args.getOptionalUnchecked("exp").orElseThrow();
        int newLevel = SkillCalc.getLevel(newTotalExp);

        // The command stores total exp; the level in the message is computed from it only for
        // display.
        this.manager.getSkills().setTotalSkillExp(target, skill, newTotalExp);
        this.sendSuccess(sender.getCaller(), Component.translatable("elements.commands.debug.skill.set-exp",
                target.name(), skill.getName(), Component.text(newTotalExp), Component.text(newLevel)));
    }

    private void executeSkillLevel(NativeProxyCommandSender sender, CommandArguments args) {
        AbstractSkill skill = args.<String>getOptionalUnchecked("skill")
                .map(this.manager.getSkills()::getSkill).orElseThrow();
        Player target = args.<Player>getOptionalUnchecked("target")
                .orElseGet(() -> (Player) sender.getCallee());
        int newLevel = (int) args.getOptionalUnchecked("level").orElseThrow();
        // A requested level is converted to the total exp that SkillCalc gives for it, and that
        // exp is stored. The exp and level branches therefore write the same kind of value.
        int newTotalExp = SkillCalc.getTotalExp(newLevel);

        this.manager.getSkills().setTotalSkillExp(target, skill, newTotalExp);
        this.sendSuccess(sender.getCaller(), Component.translatable("elements.commands.debug.skill.set-level",
                target.name(), skill.getName(), Component.text(newLevel), Component.text(newTotalExp)));
    }
}
