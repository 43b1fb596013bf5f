/*
 * Defines the Clementius quest as a fixed list of steps, each created by a supplier: an upgrades
 * step paid with blocks and a level, a dialogue-only tutorial, a personal shop step and a storage
 * step. The paid steps share one shape. Each joins a CollectionTask and a LevelTask in a
 * CombinedTask and has intro, fail and finish dialogues whose lines take getInfo texts from the
 * combined task or its parts. handleNoEntryTick supplies the idle line, picked from the states of
 * the "cocoa" and "nether_wart" goals.
 */
package dev.evvivio.elements.quests.builtin;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.blocks.builtin.rare.CompressedWood;
import dev.evvivio.elements.items.builtin.rare.CompressedCarrot;
import dev.evvivio.elements.quests.AbstractQuest;
import dev.evvivio.elements.quests.tasks.CollectionTask;
import dev.evvivio.elements.quests.tasks.CombinedTask;
import dev.evvivio.elements.quests.tasks.LevelTask;
import dev.evvivio.elements.util.MessageDialogueBuilder;

import java.util.List;
import java.util.function.Supplier;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.checkerframework.checker.nullness.qual.Nullable;

/**
 * The later steps unlock through server goals: the personal shop after "cobble" and the storage
 * after "wood". Until then, their suppliers return null.
 */
public class ClementiusQuest23 extends AbstractQuest {

    public ClementiusQuest23(ElementsManager manager) {
        super(manager, "clementius", false);
    }

    /**
     * The price is one iron block, one copper block and level 70, combined into one task. The
     * intro and fail lines show the combined info, while the finish lines ask about each part
     * separately.
     */
    private TaskEntry provideEnderChestUpgrades() {
        // Both parts stay in locals after they are combined, so their own getInfo texts can be
        // used further down.
        CollectionTask collectionTask = CollectionTask.collectionTask(this.manager)
                .addEntry(Material.IRON_BLOCK, 1)
                .addEntry(Material.COPPER_BLOCK, 1)
                .build();
        // The required level is 70 here; the later paid steps ask for 800 and 10,000.
        LevelTask levelTask = LevelTask.levelTask(this.manager)
                .setRequiredLevel(70)
                .build();
        // CombinedTask wraps both parts, so the intro and fail lines can show one combined
        // getInfo.
        CombinedTask task = CombinedTask.combinedTask(this.manager)
                .addAll(collectionTask, levelTask)
                .build();
        // The fail dialogue has no prefix and names its key in full. The intro and finish
        // dialogues pass a prefix ending in a dot, followed by short keys.
        return new TaskEntry(false, task,
                MessageDialogueBuilder.dialogue("elements.quest.clementius.upgrades.")
                        .addI18n("noob-status-removed")
                        .addI18n("introduction")
                        .addI18n("content")
                        .addI18n("no-resources")
                        .addI18n("give-me-resources", task.getInfo()),
                MessageDialogueBuilder.dialogue().addI18n("elements.quest.clementius.upgrades.fail", task.getInfo()),
                MessageDialogueBuilder.dialogue("elements.quest.clementius.upgrades.finish.")
                        .addI18n("question-level", levelTask.getInfo())
                        .addI18n("question-collection", collectionTask.getInfo())
                        .addI18n("success"));
    }

    private TaskEntry provideUpgradeTutorial() {
        // A dialogue-only step: this TaskEntry gets no task and no fail or finish dialogue, just
        // three tutorial lines.
        return new TaskEntry(MessageDialogueBuilder.dialogue("elements.quest.clementius.tutorial.")
                .addI18n("only-elements")
                .addI18n("tutorial")
                .addI18n("why-tho"));
    }

    /**
     * Returns null until the "cobble" goal is finished. After that, the price is 64 of
     * CompressedWood's block drop plus level 800.
     */
    private TaskEntry providePersonalShop() {
        // This runs each time the supplier is called, so the step switches from null to a real
        // entry once "cobble" is finished, with no change to the task list.
        if (!this.manager.getGoals().isFinished("cobble")) {
            return null;
        }
        CollectionTask collectTask = CollectionTask.collectionTask(this.manager)
                .addEntry(getBlockDrop(CompressedWood.class), 64)
                .build();
        LevelTask levelTask = LevelTask.levelTask(this.manager)
                .setRequiredLevel(800)
                .build();
        CombinedTask task = CombinedTask.combinedTask(this.manager)
                .addAll(collectTask, levelTask)
                .build();
        // Unlike the upgrades step, the finish dialogue asks about collection before level.
        return new TaskEntry(false, task,
                MessageDialogueBuilder.dialogue("elements.quest.clementius.personal-shop.")
                        .addI18n("further-upgrades")
                        .addI18n("details")
                        .addI18n("price", task.getInfo())
                        .addI18n("waiting"),
                MessageDialogueBuilder.dialogue().addI18n("elements.quest.clementius.personal-shop.fail", task.getInfo()),
                MessageDialogueBuilder.dialogue("elements.quest.clementius.personal-shop.finish.")
                        .addI18n("question-collection", collectTask.getInfo())
                        .addI18n("question-level", levelTask.getInfo())
                        .addI18n("success"));
    }

    /**
     * Returns null until the "wood" goal is finished. After that, the price is one honey block,
     * 128 CompressedCarrot items and level 10,000.
     */
    private TaskEntry provideStorage() {
        // The same lazy check as the personal shop, here against the "wood" goal.
        if (!this.manager.getGoals().isFinished("wood")) {
            return null;
        }
        // Mixes a vanilla Material with a plugin item from getItem in one CollectionTask.
        CollectionTask collectTask = CollectionTask.collectionTask(this.manager)
                .addEntry(Material.HONEY_BLOCK, 1)
                .addEntry(getItem(CompressedCarrot.class), 128)
                .build();
        // Combined with the collection task below, so the step needs both the items and the level.
        LevelTask levelTask = LevelTask.levelTask(this.manager)
                .setRequiredLevel(10_000)
                .build();
        CombinedTask task = CombinedTask.combinedTask(this.manager)
                .addAll(collectTask, levelTask)
                .build();
        // task.getInfo() fills the price line with both parts together.
        return new TaskEntry(false, task,
                MessageDialogueBuilder.dialogue("elements.quest.clementius.storage.")
                        .addI18n("intro")
                        .addI18n("price", task.getInfo())
                        .addI18n("quality"),
                MessageDialogueBuilder.dialogue().addI18n("elements.quest.clementius.storage.fail", task.getInfo()),
                MessageDialogueBuilder.dialogue("elements.quest.clementius.storage.finish.")
                        .addI18n("question-collection", collectTask.getInfo())
                        .addI18n("question-level", levelTask.getInfo())
                        .addI18n("success"));
    }

    /**
     * Every player gets the same five suppliers; differences come only from the goal checks inside
     * them.
     */
    @Override
    public List<Supplier<TaskEntry>> provideTasks(Player player) {
        // Each step is a supplier, so the goal checks in the provide methods run when a supplier
        // is invoked, not when this list is built. The last supplier always yields null.
        return List.of(
                this::provideEnderChestUpgrades,
                this::provideUpgradeTutorial,
                this::providePersonalShop,
                this::provideStorage,
                () -> null);
    }

    /**
     * Both branches return a single-line dialogue, so null never comes back from this method.
     */
    @Override
    public @Nullable MessageDialogueBuilder<?> handleNoEntryTick(Player player, int progress) {
        // This line is shown only between the "cocoa" goal finishing and the "nether_wart" goal
        // finishing. Outside that window, the generic line is used.
        if (this.manager.getGoals().isFinished("cocoa") && !this.manager.getGoals().isFinished("nether_wart")) {
            // Checked before the generic line, so within the window this pitcher line always wins.
            return MessageDialogueBuilder.dialogue().addI18n("elements.quest.clementius.pitcher-element-shards");
        }
        return MessageDialogueBuilder.dialogue().addI18n("elements.quest.clementius.nothing-new");
    }
}
