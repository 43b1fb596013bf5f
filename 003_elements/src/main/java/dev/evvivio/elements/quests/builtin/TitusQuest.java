/*
 * Defines the quest line for the villager keyed "titus" as a ladder of compressor unlocks. It
 * starts with a dialogue-only intro and a level-40 settings-menu entry. A stone compressor entry
 * follows that needs level 70 and 64 compressed cobblestone drops. Five further compressor entries
 * each return null until a matching villager box goal in the manager's goals is finished. Their
 * prices double in item count at each step, from 32 up to 512, while the required level climbs
 * from 1500 to 30000. When no entry applies, handleNoEntryTick always returns the same
 * "nothing-new" message.
 */
package dev.evvivio.elements.quests.builtin;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.blocks.builtin.rare.CompressedCobblestone;
import dev.evvivio.elements.blocks.rare.CompressedAmethyst;
import dev.evvivio.elements.blocks.rare.CompressedPumpkin;
import dev.evvivio.elements.items.builtin.rare.CompressedBamboo;
import dev.evvivio.elements.items.builtin.rare.CompressedSeaweed;
import dev.evvivio.elements.items.builtin.rare.CompressedSpice;
import dev.evvivio.elements.quests.AbstractQuest;
import dev.evvivio.elements.quests.tasks.CollectionTask;
import dev.evvivio.elements.quests.tasks.CombinedTask;
import dev.evvivio.elements.quests.tasks.LevelTask;
import dev.evvivio.elements.util.MessageDialogueBuilder;

import java.util.List;
import java.util.function.Supplier;

import org.bukkit.entity.Player;
import org.checkerframework.checker.nullness.qual.Nullable;

public class TitusQuest extends AbstractQuest {

    public TitusQuest(ElementsManager manager) {
        super(manager, "titus");
    }

    /**
     * Has only dialogue and no task, so it takes no price.
     */
    private TaskEntry provideStart() {
        return new TaskEntry(MessageDialogueBuilder.dialogue("elements.quest.titus.start.").addI18n("info")
                .addI18n("enderchest-info").addI18n("stats-info-item"));
    }

    private TaskEntry provideSettingsMenu() {
        // The price is level 40 alone. task.getInfo() is attached to the "give-me-money-now" line
        // so that line can show it.
        LevelTask task = LevelTask.levelTask(this.manager).setRequiredLevel(40).build();
        return new TaskEntry(task,
                MessageDialogueBuilder.dialogue("elements.quest.titus.settings-menu.").addI18n("intro")
                        .addI18n("explanation").addI18n("settings-menu")
                        .addI18n("not-so-fast").addI18n("give-me-money-now", task.getInfo()),
                MessageDialogueBuilder.dialogue().addI18n("elements.quest.titus.settings-menu.finish"));
    }

    /**
     * Built with the builder form of CombinedTask and addAll, unlike the later entries. It needs
     * level 70 and 64 of the block dropped by CompressedCobblestone.
     */
    private TaskEntry provideStoneCompressor() {
        LevelTask levelTask = LevelTask.levelTask(this.manager).setRequiredLevel(70).build();
        CollectionTask collectionTask = CollectionTask.collectionTask(this.manager)
                .addEntry(getBlockDrop(CompressedCobblestone.class), 64).build();
        CombinedTask task = CombinedTask.combinedTask(this.manager).addAll(levelTask, collectionTask).build();

        // The finish dialogue chains a second key, the shared compressor hint, after the
        // stone-compressor finish line.
        return new TaskEntry(task,
                MessageDialogueBuilder.dialogue("elements.quest.titus.stone-compressor.").addI18n("common-goal")
                        .addI18n("extension").addI18n("side-quests").addI18n("utilities")
                        .addI18n("content").addI18n("price", task.getInfo()),
                MessageDialogueBuilder.dialogue().addI18n("elements.quest.titus.stone-compressor.finish")
                        .addI18n("elements.quest.titus.compressor-hint"));
    }

    /**
     * Gated on "kelp_villager_box". The price is 32 CompressedSeaweed items and level 1500, the
     * same item count as the Clementius personal shop but at a higher level.
     */
    private @Nullable TaskEntry provideKelpCompressor() {
        if (!this.manager.getGoals().isFinished("kelp_villager_box")) {
            return null;
        }

        CombinedTask task = CombinedTask.combinedTask(this.manager,
                CollectionTask.collectionTask(this.manager, getItem(CompressedSeaweed.class), 32),
                LevelTask.levelTask(this.manager, 1500));

        return new TaskEntry(task, MessageDialogueBuilder.dialogue("elements.quest.titus.kelp-compressor.").addI18n("intro")
                .addI18n("price", task.getInfo()), MessageDialogueBuilder.dialogue().addI18n("elements.quest.titus.kelp-compressor.finish"));
    }

    /**
     * Gated on "pumpkin_villager_box". The price is 64 CompressedPumpkin block drops and level
     * 5000.
     */
    private @Nullable TaskEntry providePumpkinCompressor() {
        if (!this.manager.getGoals().isFinished("pumpkin_villager_box")) {
            return null;
        }

        CombinedTask task = CombinedTask.combinedTask(this.manager,
                CollectionTask.collectionTask(this.manager, getBlockDrop(CompressedPumpkin.class), 64),
                LevelTask.levelTask(this.manager, 5000));

        return new TaskEntry(task, MessageDialogueBuilder.dialogue("elements.quest.titus.pumpkin-compressor.").addI18n("intro")
                .addI18n("price", task.getInfo()), MessageDialogueBuilder.dialogue().addI18n("elements.quest.titus.pumpkin-compressor.finish"));
    }

    /**
     * Gated on "amethyst_villager_box". The price is 128 CompressedAmethyst block drops and level
     * 7000.
     */
    private @Nullable TaskEntry provideAmethystCompressor() {
        if (!this.manager.getGoals().isFinished("amethyst_villager_box")) {
            return null;
        }

        CombinedTask task = CombinedTask.combinedTask(this.manager,
                CollectionTask.collectionTask(this.manager, getBlockDrop(CompressedAmethyst.class), 128),
                LevelTask.levelTask(this.manager, 7000));

        return new TaskEntry(task, MessageDialogueBuilder.dialogue("elements.quest.titus.amethyst-compressor.").addI18n("intro")
                .addI18n("price", task.getInfo()), MessageDialogueBuilder.dialogue().addI18n("elements.quest.titus.amethyst-compressor.finish"));
    }

    /**
     * Gated on "bamboo_villager_box". The price is 256 CompressedBamboo items and level 10000.
     */
    private @Nullable TaskEntry provideBambooCompressor() {
        if (!this.manager.getGoals().isFinished("bamboo_villager_box")) {
            return null;
        }

        CombinedTask task = CombinedTask.combinedTask(this.manager,
                CollectionTask.collectionTask(this.manager, getItem(CompressedBamboo.class), 256),
                LevelTask.levelTask(this.manager, 10000));

        return new TaskEntry(task, MessageDialogueBuilder.dialogue("elements.quest.titus.bamboo-compressor.").addI18n("intro")
                .addI18n("price", task.getInfo()), MessageDialogueBuilder.dialogue().addI18n("elements.quest.titus.bamboo-compressor.finish"));
    }

    /**
     * The goal id "torchflower_villager_box" does not follow the entry name. The price is 512
     * CompressedSpice items and level 30000.
     */
    private @Nullable TaskEntry provideSpiceCompressor() {
        if (!this.manager.getGoals().isFinished("torchflower_villager_box")) {
            return null;
        }

        CombinedTask task = CombinedTask.combinedTask(this.manager,
                CollectionTask.collectionTask(this.manager, getItem(CompressedSpice.class), 512),
                LevelTask.levelTask(this.manager, 30000));

        return new TaskEntry(task, MessageDialogueBuilder.dialogue("elements.quest.titus.spice-compressor.").addI18n("intro")
                .addI18n("price", task.getInfo()), MessageDialogueBuilder.dialogue().addI18n("elements.quest.titus.spice-compressor.finish"));
    }

    @Override
    public List<Supplier<@Nullable TaskEntry>> provideTasks(Player player) {
        // Each gated supplier returns null independently, so any of the kelp, pumpkin, amethyst,
        // bamboo or spice slots can be null while a later one is not. The last supplier always
        // yields null.
        return List.of(this::provideStart, this::provideSettingsMenu, this::provideStoneCompressor, this::provideKelpCompressor,
                this::providePumpkinCompressor, this::provideAmethystCompressor, this::provideBambooCompressor,
                this::provideSpiceCompressor, () -> null);
    }

    @Override
    public MessageDialogueBuilder<?> handleNoEntryTick(Player player, int currentProgress) {
        // The result does not depend on the player or on currentProgress.
        return MessageDialogueBuilder.dialogue().addI18n("elements.quest.titus.nothing-new");
    }
}
