/*
 * Quest in which players pour levels into a shared goal tracked by Elementius. One 5,000-level
 * task is created per quest instance and reused. The intro only talks. Each consume entry then
 * takes 5,000 levels, adds them to the goal and lowers the quest progress by one, until the goal
 * reports done and no entry is offered.
 */
package dev.evvivio.elements.quests.builtin.magic;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.entities.builtin.magic.Elementius;
import dev.evvivio.elements.quests.AbstractQuest;
import dev.evvivio.elements.quests.tasks.LevelTask;
import dev.evvivio.elements.quests.tasks.ListeningTask;

import java.util.List;
import java.util.function.Supplier;

import net.kyori.adventure.text.TranslationArgument;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.checkerframework.checker.nullness.qual.Nullable;

import static dev.evvivio.elements.util.MessageDialogueBuilder.dialogue;

@SuppressWarnings("UnstableApiUsage")
public class ElementiusQuest extends AbstractQuest {

    /**
     * Shared by the intro text and every consume entry, so the price shown and the amount added to
     * the goal stay equal.
     */
    private final LevelTask levelTask;

    public ElementiusQuest(ElementsManager manager) {
        super(manager, "elementius");
        this.levelTask = LevelTask.levelTask(manager, 5_000);
    }

    /**
     * Dialogue-only entry with no task. Its last line carries a per-player action calling
     * increaseGoal with zero and shows the level task info.
     */
    private TaskEntry provideIntro() {
        return new TaskEntry(
                dialogue("elements.quest.elementius.intro.")
                        .addI18n("levels")
                        .addI18n("together")
                        .addI18n("global-price", TranslationArgument.numeric(5_000_000))
                        .addI18n(p -> Elementius.increaseGoal(super.manager, 0), "talk-with-me", this.levelTask.getInfo()));
    }

    /**
     * Checked each time the entry is built, so once the goal is done the player gets no consume
     * entry.
     */
    private @Nullable TaskEntry provideConsume() {
        if (Elementius.isGoalDone(super.manager)) {
            return null;
        }
        var listeningTask = ListeningTask.listeningTask(super.manager, this.levelTask, p -> {
            // Runs on the main thread on the next tick and lowers progress by one. Separately, the
            // goal is increased by the task's required level of 5,000.
            Bukkit.getScheduler().runTask(super.manager.getPlugin(), () -> this.setProgress(p, this.getProgress(p) - 1));
            Elementius.increaseGoal(super.manager, this.levelTask.getRequiredLevel());
        });
        return new TaskEntry(listeningTask,
                dialogue()
                        .addI18n("elements.quest.elementius.consume.question", this.levelTask.getInfo()),
                dialogue()
                        .addI18n("elements.quest.elementius.consume.done"));
    }

    @Override
    public List<Supplier<TaskEntry>> provideTasks(Player player) {
        // After the two stages comes a supplier that always yields null.
        return List.of(this::provideIntro, this::provideConsume, () -> null);
    }
}
