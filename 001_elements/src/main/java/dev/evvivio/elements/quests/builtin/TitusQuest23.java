/*
 * Builds the titus quest as an ordered list of step suppliers. The first two steps are a
 * dialogue-only opening and a level-40 check. Each compressor step wraps a collection task and a
 * level task in one combined task. The combined info fills the price and fail lines, while the
 * finish dialogue asks about each part separately using the two inner tasks. Gated steps return
 * null until their goal is finished, and handleNoEntryTick gives one fixed reply.
 */
package dev.evvivio.elements.quests.builtin;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.blocks.builtin.rare.CompressedCobblestone;
import dev.evvivio.elements.blocks.builtin.rare.CompressedCocoa;
import dev.evvivio.elements.blocks.builtin.rare.CompressedNetherWart;
import dev.evvivio.elements.blocks.builtin.rare.CompressedPitcher;
import dev.evvivio.elements.blocks.builtin.rare.CompressedWood;
import dev.evvivio.elements.items.builtin.rare.CompressedCarrot;
import dev.evvivio.elements.quests.AbstractQuest;
import dev.evvivio.elements.quests.tasks.CollectionTask;
import dev.evvivio.elements.quests.tasks.CombinedTask;
import dev.evvivio.elements.quests.tasks.LevelTask;
import dev.evvivio.elements.util.MessageDialogueBuilder;

import java.util.List;
import java.util.function.Supplier;

import org.bukkit.entity.Player;
import org.checkerframework.checker.nullness.qual.Nullable;

import static dev.evvivio.elements.quests.tasks.CollectionTask.collectionTask;
import static dev.evvivio.elements.quests.tasks.CombinedTask.combinedTask;
import static dev.evvivio.elements.quests.tasks.LevelTask.levelTask;
import static dev.evvivio.elements.util.MessageDialogueBuilder.dialogue;

/**
 * Quest whose steps unlock compressors in turn. Every compressor step after the stone one is
 * offered only once a named goal is finished, in the chain cobble, wood, carrot, cocoa, pitcher.
 * The skill classes check the same goal names for lucky drops and level rewards, so renaming a
 * goal here needs the matching change there.
 */
public class TitusQuest23 extends AbstractQuest {

    /**
     * Every i18n key used below sits under "elements.quest.titus.".
     */
    public TitusQuest23(ElementsManager manager) {
        super(manager, "titus", false);
    }

    /**
     * Opening step with dialogue only and no task to complete.
     */
    private TaskEntry provideStart() {
        return new TaskEntry(dialogue("elements.quest.titus.start.")
                .addI18n("info")
                .addI18n("enderchest-info")
                .addI18n("stats-info-item"));
    }

    /**
     * Level-only step at 40. The same task's info fills the price, fail and finish lines, so the
     * text shows the requirement that is actually checked.
     */
    private TaskEntry provideSettingsMenu() {
        // Level 40 is below every compressor step's level, the lowest of which is 70.
        LevelTask task = levelTask(this.manager)
                .setRequiredLevel(40)
                .build();
        // The three dialogues go in this order: intro, fail, finish, as their key prefixes show.
        return new TaskEntry(false, task, dialogue("elements.quest.titus.settings-menu.")
                .addI18n("intro")
                .addI18n("explanation")
                .addI18n("settings-menu")
                .addI18n("not-so-fast")
                .addI18n("give-me-money-now", task.getInfo())
                .addI18n("waiting"), dialogue()
                .addI18n("elements.quest.titus.settings-menu.fail", task.getInfo()), dialogue("elements.quest.titus.settings-menu.finish.")
                .addI18n("question", task.getInfo())
                .addI18n("success"));
    }

    /**
     * First compressor step, with no goal gate. One combined task requires both 64 compressed
     * cobblestone drops and level 70.
     */
    private TaskEntry provideStoneCompressor() {
        // The collection counts 64 of the item that getBlockDrop returns for
        // CompressedCobblestone.
        CollectionTask collectTask = collectionTask(this.manager)
                .addEntry(getBlockDrop(CompressedCobblestone.class), 64)
                .build();
        // Level 70 is the other half of the combined check, so reaching it alone does not finish
        // the step.
        LevelTask levelTask = levelTask(this.manager)
                .setRequiredLevel(70)
                .build();
        // The step checks this CombinedTask. collectTask and levelTask are kept only for their
        // separate info texts in the finish dialogue.
        CombinedTask task = combinedTask(this.manager)
                .addAll(collectTask, levelTask)
                .build();
        // This finish dialogue asks about the level before the collection. The later steps ask
        // about the collection first.
        return new TaskEntry(false, task, dialogue("elements.quest.titus.stone-compressor.")
                .addI18n("group-goal-bar")
                .addI18n("group-goal-chest")
                .addI18n("side-quests")
                .addI18n("utilities")
                .addI18n("content")
                .addI18n("price", task.getInfo()), dialogue()
                .addI18n("elements.quest.titus.stone-compressor.fail", task.getInfo()), dialogue("elements.quest.titus.stone-compressor.finish.")
                .addI18n("question-level", levelTask.getInfo())
                .addI18n("question-collection", collectTask.getInfo())
                .addI18n("success"));
    }

    /**
     * Returns null until the "cobble" goal is finished. Otherwise it requires 32 compressed wood
     * and level 1500.
     */
    private @Nullable TaskEntry provideWoodCompressor() {
        // The goal is checked without the player, so once "cobble" is finished the step builds for
        // every player who reaches it.
        if (!this.manager.getGoals().isFinished("cobble")) {
            // A null here is the same result that the trailing supplier in provideTasks always
            // gives.
            return null;
        }
        // Worked numbers: 32 is half the stone step's 64, while the level rises from 70 to 1500.
        CollectionTask collectTask = collectionTask(this.manager)
                .addEntry(getBlockDrop(CompressedWood.class), 32)
                .build();
        LevelTask levelTask = levelTask(this.manager)
                .setRequiredLevel(1500)
                .build();
        CombinedTask task = combinedTask(this.manager)
                .addAll(collectTask, levelTask)
                .build();
        // The wood intro starts with "content" and has no "intro" line, unlike the carrot, cocoa,
        // pitcher and nether wart steps.
        return new TaskEntry(false, task, dialogue("elements.quest.titus.wood-compressor.")
                .addI18n("content")
                .addI18n("price", task.getInfo())
                .addI18n("waiting"), dialogue()
                .addI18n("elements.quest.titus.wood-compressor.fail", task.getInfo()), dialogue("elements.quest.titus.wood-compressor.finish.")
                .addI18n("question-collection", collectTask.getInfo())
                .addI18n("question-level", levelTask.getInfo())
                .addI18n("success"));
    }

    /**
     * Gated on "wood". Compressed carrot is looked up with getItem, not getBlockDrop.
     */
    private @Nullable TaskEntry provideCarrotCompressor() {
        if (!this.manager.getGoals().isFinished("wood")) {
            return null;
        }
        // CompressedCarrot comes from the items package, while the other compressed materials here
        // come from the blocks package, which is why this step uses getItem.
        CollectionTask collectTask = collectionTask(this.manager)
                .addEntry(getItem(CompressedCarrot.class), 64)
                .build();
        // Level 5000 is also the cocoa step's level, so a player who passes this check already
        // meets cocoa's level part.
        LevelTask levelTask = levelTask(this.manager)
                .setRequiredLevel(5000)
                .build();
        CombinedTask task = combinedTask(this.manager)
                .addAll(collectTask, levelTask)
                .build();
        // From carrot on, every compressor intro has the same three lines: intro, price and
        // waiting.
        return new TaskEntry(false, task, dialogue("elements.quest.titus.carrot-compressor.")
                .addI18n("intro")
                .addI18n("price", task.getInfo())
                .addI18n("waiting"), dialogue()
                .addI18n("elements.quest.titus.carrot-compressor.fail", task.getInfo()), dialogue("elements.quest.titus.carrot-compressor.finish.")
                .addI18n("question-collection", collectTask.getInfo())
                .addI18n("question-level", levelTask.getInfo())
                .addI18n("success"));
    }

    /**
     * Gated on "carrot". The level is 5000, the same as the carrot step, but the collection
     * doubles to 128.
     */
    private @Nullable TaskEntry provideCocoaCompressor() {
        if (!this.manager.getGoals().isFinished("carrot")) {
            return null;
        }
        CollectionTask collectTask = collectionTask(this.manager)
                .addEntry(getBlockDrop(CompressedCocoa.class), 128)
                .build();
        LevelTask levelTask = levelTask(this.manager)
                .setRequiredLevel(5000)
                .build();
        CombinedTask task = combinedTask(this.manager)
                .addAll(collectTask, levelTask)
                .build();
        return new TaskEntry(false, task, dialogue("elements.quest.titus.cocoa-compressor.")
                .addI18n("intro")
                .addI18n("price", task.getInfo())
                .addI18n("waiting"), dialogue()
                .addI18n("elements.quest.titus.cocoa-compressor.fail", task.getInfo()), dialogue("elements.quest.titus.cocoa-compressor.finish.")
                .addI18n("question-collection", collectTask.getInfo())
                .addI18n("question-level", levelTask.getInfo())
                .addI18n("success"));
    }

    /**
     * Gated on "cocoa"; requires 256 items and level 10000.
     */
    private @Nullable TaskEntry providePitcherCompressor() {
        if (!this.manager.getGoals().isFinished("cocoa")) {
            return null;
        }
        // From cocoa on, each collection doubles: 128, 256, then 512.
        CollectionTask collectTask = collectionTask(this.manager)
                .addEntry(getBlockDrop(CompressedPitcher.class), 256)
                .build();
        // 10000 doubles the cocoa level, and the next step triples it to 30000.
        LevelTask levelTask = levelTask(this.manager)
                .setRequiredLevel(10000)
                .build();
        CombinedTask task = combinedTask(this.manager)
                .addAll(collectTask, levelTask)
                .build();
        return new TaskEntry(false, task, dialogue("elements.quest.titus.pitcher-compressor.")
                .addI18n("intro")
                .addI18n("price", task.getInfo())
                .addI18n("waiting"), dialogue()
                .addI18n("elements.quest.titus.pitcher-compressor.fail", task.getInfo()), dialogue("elements.quest.titus.pitcher-compressor.finish.")
                .addI18n("question-collection", collectTask.getInfo())
                .addI18n("question-level", levelTask.getInfo())
                .addI18n("success"));
    }

    /**
     * Gated on "pitcher"; requires 512 items and level 30000.
     */
    private @Nullable TaskEntry provideNetherWartCompressor() {
        if (!this.manager.getGoals().isFinished("pitcher")) {
            // This is the last gate in the list. No step checks for a goal that follows "pitcher".
            return null;
        }
        CollectionTask collectTask = collectionTask(this.manager)
                .addEntry(getBlockDrop(CompressedNetherWart.class), 512)
                .build();
        LevelTask levelTask = levelTask(this.manager)
                .setRequiredLevel(30000)
                .build();
        CombinedTask task = combinedTask(this.manager)
                .addAll(collectTask, levelTask)
                .build();
        // Like the wood through pitcher steps, this finish dialogue asks about the collection
        // before the level.
        return new TaskEntry(false, task, dialogue("elements.quest.titus.nether-wart-compressor.")
                .addI18n("intro")
                .addI18n("price", task.getInfo())
                .addI18n("waiting"), dialogue()
                .addI18n("elements.quest.titus.nether-wart-compressor.fail", task.getInfo()), dialogue("elements.quest.titus.nether-wart-compressor.finish.")
                .addI18n("question-collection", collectTask.getInfo())
                .addI18n("question-level", levelTask.getInfo())
                .addI18n("success"));
    }

    /**
     * The list order is the step order. Each entry is a method reference, so its goal check runs
     * when the supplier is called, not when the list is built. A goal finished later is therefore
     * seen on the next call. The trailing supplier always yields null.
     */
    @Override
    public List<Supplier<TaskEntry>> provideTasks(Player player) {
        // The null-returning suppliers keep their slots, so each step's position in the list stays
        // the same whether or not its goal is finished.
        return List.of(this::provideStart,
                this::provideSettingsMenu,
                this::provideStoneCompressor,
                this::provideWoodCompressor,
                this::provideCarrotCompressor,
                this::provideCocoaCompressor,
                this::providePitcherCompressor,
                this::provideNetherWartCompressor,
                () -> null);
    }

    /**
     * The same reply is given for every player and progress value; neither argument is used.
     */
    @Override
    public MessageDialogueBuilder<?> handleNoEntryTick(Player player, int progress) {
        // A new builder is created on every call.
        return dialogue().addI18n("elements.quest.titus.nothing-new");
    }
}
