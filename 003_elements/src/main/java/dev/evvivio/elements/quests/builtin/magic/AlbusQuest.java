/*
 * Two-stage quest that sells magic items for levels: first a mana wand for 2,000 levels with a
 * long explanatory finish dialogue, then a magic bowl for another 2,000. Each stage wraps a level
 * task in a listening task whose callback gives the item once the task completes. The stages are
 * offered in list order.
 */
package dev.evvivio.elements.quests.builtin.magic;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.builtin.rare.MagicBowl;
import dev.evvivio.elements.items.builtin.rare.ManaWand;
import dev.evvivio.elements.quests.AbstractQuest;
import dev.evvivio.elements.quests.tasks.LevelTask;
import dev.evvivio.elements.quests.tasks.ListeningTask;
import dev.evvivio.elements.util.ItemUtil;

import java.util.List;
import java.util.function.Supplier;

import org.bukkit.entity.Player;

import static dev.evvivio.elements.util.MessageDialogueBuilder.dialogue;

@SuppressWarnings("UnstableApiUsage")
public class AlbusQuest extends AbstractQuest {

    public AlbusQuest(ElementsManager manager) {
        super(manager, "albus");
    }

    /**
     * Builds a fresh 2,000-level task each time the entry is built. The task's info is shown in
     * the intro line, and completion gives one ManaWand obtained from getItem.
     */
    private TaskEntry provideIntroService() {
        var task = LevelTask.levelTask(super.manager, 2_000);
        var listeningTask = ListeningTask.listeningTask(super.manager, task, p -> {
            ItemUtil.giveItem(p, this.getItem(ManaWand.class));
        });
        return new TaskEntry(listeningTask,
                dialogue().addI18n("elements.quest.albus.intro.magic", task.getInfo()),
                dialogue("elements.quest.albus.intro.finish.")
                        .addI18n("mana")
                        .addI18n("training")
                        .addI18n("mana-stick")
                        .addI18n("mana-higher")
                        .addI18n("magic-thing")
                        .addI18n("magic-spell")
                        .addI18n("you-are-stupid"));
    }

    /**
     * Same pattern and price as the intro, but gives a MagicBowl. The finish dialogue keys share
     * the prefix elements.quest.albus.magic-bowl.finish.
     */
    private TaskEntry provideMagicBowl() {
        var task = LevelTask.levelTask(super.manager, 2_000);
        var listeningTask = ListeningTask.listeningTask(super.manager, task, p -> {
            ItemUtil.giveItem(p, this.getItem(MagicBowl.class));
        });
        return new TaskEntry(listeningTask,
                dialogue().addI18n("elements.quest.albus.magic-bowl.price", task.getInfo()),
                dialogue("elements.quest.albus.magic-bowl.finish.")
                        .addI18n("magic-bowl")
                        .addI18n("thats-all"));
    }

    @Override
    public List<Supplier<TaskEntry>> provideTasks(Player player) {
        // The intro stage comes first and the magic bowl second.
        return List.of(this::provideIntroService, this::provideMagicBowl);
    }
}
