/*
 * A quest that gambles a player's experience levels on a number rolled from 1 to 100.
 * handleNoEntryTick either refuses players under 5,000 levels or shows two clickable choices, one
 * for the whole current level and one for exactly 5,000. Each click calls run, which rolls once. A
 * roll of 40 or less grants the staked levels, and anything higher spends them. The tasks list
 * holds only an intro dialogue and a supplier that yields null.
 */
package dev.evvivio.elements.quests.builtin.magic;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.builtin.legendary.OnLog;
import dev.evvivio.elements.quests.AbstractQuest;
import dev.evvivio.elements.util.MessageDialogueBuilder;

import java.security.SecureRandom;
import java.util.List;
import java.util.function.Supplier;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TranslationArgument;
import net.kyori.adventure.text.event.ClickCallback;
import net.kyori.adventure.text.event.ClickEvent;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class SinusQuest extends AbstractQuest {

    private static final int LEVEL_THRESHOLD = 5_000;
    private static final int BROADCAST_THRESHOLD = 50_000;
    private static final int NUMBER_MIN = 1;
    private static final int NUMBER_MAX = 100;
    private static final int NUMBER_THRESHOLD = 40;
    private static final int NUMBER_COUNT = NUMBER_MAX - NUMBER_MIN + 1;
    private static final int NUMBER_WIN_COUNT = NUMBER_THRESHOLD - NUMBER_MIN + 1;
    /**
     * The win range 1..40 holds 40 of the 100 possible rolls, so this is 40f / 100f = 0.4.
     */
    private static final float WIN_CHANCE = (float) NUMBER_WIN_COUNT / (float) NUMBER_COUNT;

    public SinusQuest(ElementsManager manager) {
        super(manager, "sinus");
    }

    private void run(Player player, int levels) {
        // The upper bound of nextInt(origin, bound) is exclusive, so adding 1 makes 100 a possible
        // roll and the range 1..100 inclusive.
        int number = new SecureRandom().nextInt(NUMBER_MIN, NUMBER_MAX + 1);
        // A roll of exactly 1 also hands out the OnLog item. Because 1 is at most 40, that roll
        // then wins the levels as well.
        if (number == NUMBER_MIN) {
            this.manager.getItems().getItem(OnLog.class).giveTo(player);
        }
        if (number <= NUMBER_THRESHOLD) {
            this.manager.getPlayerWorld().obtainLevel(player, levels);
            player.sendMessage(Component.translatable("elements.quest.sinus.scam.won", TranslationArgument.numeric(number)));
        } else {
            this.manager.getPlayerWorld().spentLevel(player, levels);
            player.sendMessage(Component.translatable("elements.quest.sinus.scam.lost", TranslationArgument.numeric(number)));
            // Only a loss of more than 50,000 levels is broadcast to the server, so staking
            // exactly 50,000 stays private.
            if (levels > BROADCAST_THRESHOLD) {
                Bukkit.broadcast(this.manager.getPrefix().append(Component.translatable("elements.quest.sinus.scam.lost.broadcast",
                        player.teamDisplayName(), TranslationArgument.numeric(levels))));
            }
        }
    }

    private TaskEntry provideIntroService() {
        return new TaskEntry(MessageDialogueBuilder.dialogue("elements.quest.sinus.intro.")
                .addI18n("hello")
                .addI18n("i-will-take-your-level"));
    }

    @Override
    public List<Supplier<TaskEntry>> provideTasks(Player player) {
        // The second supplier returns null instead of a TaskEntry.
        return List.of(this::provideIntroService, () -> null);
    }

    @Override
    public MessageDialogueBuilder<?> handleNoEntryTick(Player player, int progress) {
        // The same 5,000-level bar that the fixed stake uses also gates showing the choices at
        // all.
        if (player.getLevel() < LEVEL_THRESHOLD) {
            return MessageDialogueBuilder.dialogue().addI18n("elements.quest.sinus.you-are-too-poor");
        }
        return MessageDialogueBuilder.dialogue()
                .add(Component.translatable()
                        .key("elements.quest.sinus.scam")
                        .appendNewline().appendNewline()
                        .append(Component.translatable("elements.quest.sinus.scam.everything")
                                .clickEvent(ClickEvent.callback(ClickCallback.widen(clicker -> {
                                    // The level is read when the player clicks, not when the
                                    // dialogue was built, so the stake is whatever the player
                                    // holds at that moment. The captured player is used, not the
                                    // clicking entity.
                                    this.run(player, player.getLevel());
                                }, Player.class))))
                        .appendNewline()
                        .append(Component.translatable("elements.quest.sinus.scam.specific", TranslationArgument.numeric(LEVEL_THRESHOLD))
                                .clickEvent(ClickEvent.callback(ClickCallback.widen(clicker -> {
                                    // The level is checked again at click time, because the player
                                    // may have spent levels since the dialogue was shown, and run
                                    // would otherwise stake 5,000 they no longer have.
                                    if (player.getLevel() < LEVEL_THRESHOLD) {
                                        player.sendMessage(Component.translatable("elements.quest.sinus.you-are-too-poor"));
                                        return;
                                    }
                                    this.run(player, LEVEL_THRESHOLD);
                                }, Player.class))))
                        .appendNewline());
    }
}
