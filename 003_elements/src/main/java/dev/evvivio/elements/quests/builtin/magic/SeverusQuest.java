/*
 * Quest trading health for mana regeneration. After a 5,000-level intro, each trade costs 2
 * health, raises the player's mana regeneration by one, and lowers quest progress by one on
 * completion. The number of trades is capped by the player's current max health. Once the cap is
 * reached no trade entry is built, and handleNoEntryTick returns the none dialogue.
 */
package dev.evvivio.elements.quests.builtin.magic;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.listener.HeartHandler;
import dev.evvivio.elements.listener.ManaHandler;
import dev.evvivio.elements.quests.AbstractQuest;
import dev.evvivio.elements.quests.tasks.HealthTask;
import dev.evvivio.elements.quests.tasks.LevelTask;
import dev.evvivio.elements.quests.tasks.ListeningTask;
import dev.evvivio.elements.util.MessageDialogueBuilder;

import java.util.List;
import java.util.function.Supplier;

import net.kyori.adventure.text.TranslationArgument;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.checkerframework.checker.nullness.qual.Nullable;

import static dev.evvivio.elements.util.MessageDialogueBuilder.dialogue;
import static org.bukkit.util.NumberConversions.floor;

@SuppressWarnings("UnstableApiUsage")
public class SeverusQuest extends AbstractQuest {

    /**
     * Health cost of one trade, also used as the step size in the trade cap.
     */
    private static final double REQUIRED_HEALTH = 2.0;
    /**
     * Added to the health-based trade count, lowering the cap by two.
     */
    private static final int MAX_TRADES_OFFSET = -2;

    public SeverusQuest(ElementsManager manager) {
        super(manager, "severus");
    }

    /**
     * A plain level task with no completion callback, so the intro grants nothing beyond the
     * dialogue.
     */
    private TaskEntry provideIntroService() {
        var task = LevelTask.levelTask(super.manager, 5_000);
        return new TaskEntry(task,
                dialogue().addI18n("elements.quest.severus.intro.magic-regen", task.getInfo()),
                dialogue("elements.quest.severus.intro.").addI18n("tutorial").addI18n("trade"));
    }

    private @Nullable TaskEntry provideTrade(Player player) {
        int regenration = ManaHandler.getManaRegenration(super.manager, player);
        // Example: 20 max health gives floor((20 - 6) / 2) - 2 = 5, so trades stop once
        // regeneration reaches 6. At 10 max health the cap is 0, and a player with regeneration 1
        // gets none.
        int maxTrades = floor((HeartHandler.getCurrentMaxHealth(super.manager, player) - 6.0) / REQUIRED_HEALTH) + MAX_TRADES_OFFSET;
        if ((regenration - 1) >= maxTrades) {
            return null;
        }
        var task = HealthTask.healthTask(super.manager, REQUIRED_HEALTH);
        var listeningTask = ListeningTask.listeningTask(super.manager, task, p -> {
            // Lowers progress by one on the next main-thread tick, then raises the regeneration
            // right away.
            Bukkit.getScheduler().runTask(super.manager.getPlugin(), () -> this.setProgress(p, this.getProgress(p) - 1));
            ManaHandler.increaseManaRegeneration(super.manager, p);
        });
        // The finish text shows regeneration plus one, computed when the entry was built.
        return new TaskEntry(listeningTask,
                dialogue().addI18n("elements.quest.severus.trade.price", task.getInfo()),
                dialogue().addI18n("elements.quest.severus.trade.finish", TranslationArgument.numeric(regenration + 1)));
    }

    @Override
    public List<Supplier<TaskEntry>> provideTasks(Player player) {
        // The trade supplier reads the player's current regeneration and max health each time it
        // is called.
        return List.of(this::provideIntroService, () -> this.provideTrade(player), () -> null);
    }

    @Override
    public MessageDialogueBuilder<?> handleNoEntryTick(Player player, int progress) {
        return dialogue().addI18n("elements.quest.severus.trade.none");
    }
}
