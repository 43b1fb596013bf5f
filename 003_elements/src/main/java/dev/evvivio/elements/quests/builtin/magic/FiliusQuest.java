/*
 * Single-stage quest that sells a shrink wand for 10,000 levels. After that, the null supplier
 * leaves nothing to offer, and handleNoEntryTick returns the none dialogue whatever the progress.
 */
package dev.evvivio.elements.quests.builtin.magic;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.builtin.epic.ShrinkWand;
import dev.evvivio.elements.quests.AbstractQuest;
import dev.evvivio.elements.quests.tasks.LevelTask;
import dev.evvivio.elements.quests.tasks.ListeningTask;
import dev.evvivio.elements.util.ItemUtil;
import dev.evvivio.elements.util.MessageDialogueBuilder;

import java.util.List;
import java.util.function.Supplier;

import org.bukkit.entity.Player;

import static dev.evvivio.elements.util.MessageDialogueBuilder.dialogue;

@SuppressWarnings("UnstableApiUsage")
public class FiliusQuest extends AbstractQuest {

    public FiliusQuest(ElementsManager manager) {
        super(manager, "filius");
    }

    /**
     * The listening task gives one ShrinkWand from getItem when the 10,000-level task completes.
     * The task's info appears in the intro line.
     */
    private TaskEntry provideShrinkWand() {
        var task = LevelTask.levelTask(super.manager, 10_000);
        var listeningTask = ListeningTask.listeningTask(super.manager, task, p -> {
            ItemUtil.giveItem(p, this.getItem(ShrinkWand.class));
        });
        return new TaskEntry(listeningTask,
                dialogue().addI18n("elements.quest.filius.shrink-wand.intro", task.getInfo()),
                dialogue().addI18n("elements.quest.filius.shrink-wand.finish"));
    }

    @Override
    public List<Supplier<TaskEntry>> provideTasks(Player player) {
        return List.of(this::provideShrinkWand, () -> null);
    }

    @Override
    public MessageDialogueBuilder<?> handleNoEntryTick(Player player, int progress) {
        return dialogue().addI18n("elements.quest.filius.none");
    }
}
