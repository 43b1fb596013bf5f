/*
 * Defines the quest line for the villager keyed "clementius" as an ordered list of suppliers, each
 * building a TaskEntry from tasks and i18n dialogue. The upgrade-station entry is always built,
 * and a dialogue-only tutorial follows it. The personal-shop and storage entries return null until
 * the manager's goals report the kelp or the pumpkin villager box as finished. When no entry
 * applies, handleNoEntryTick picks a message based on the amethyst villager box goal.
 */
package dev.evvivio.elements.quests.builtin;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.blocks.rare.CompressedPumpkin;
import dev.evvivio.elements.items.builtin.rare.CompressedSeaweed;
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

public class ClementiusQuest extends AbstractQuest {

    public ClementiusQuest(ElementsManager manager) {
        super(manager, "clementius");
    }

    /**
     * Requires one iron ingot and one copper ingot together with level 70, joined in a
     * CombinedTask. task.getInfo() is passed to the "quest-content" line so the intro dialogue can
     * show these requirements.
     */
    private TaskEntry provideUpgradeStation() {
        CollectionTask collectionTask = CollectionTask.collectionTask(this.manager)
                .addEntry(Material.IRON_INGOT, 1).addEntry(Material.COPPER_INGOT, 1)
                .build();
        LevelTask levelTask = LevelTask.levelTask(this.manager, 70);
        CombinedTask task = CombinedTask.combinedTask(this.manager, collectionTask, levelTask);

        // The intro builder takes a key prefix, so "broken-enderchest" resolves to
        // "elements.quest.clementius.upgrades.broken-enderchest". The finish builder has no prefix
        // and therefore uses the full key.
        return new TaskEntry(task,
                MessageDialogueBuilder.dialogue("elements.quest.clementius.upgrades.").addI18n("broken-enderchest")
                        .addI18n("more-than-titus").addI18n("element-tools").addI18n("ender-chest-mod")
                        .addI18n("quest-content", task.getInfo()),
                MessageDialogueBuilder.dialogue().addI18n("elements.quest.clementius.upgrades.finish"));
    }

    /**
     * Has no task, only dialogue, so this entry carries only the intro lines.
     */
    private TaskEntry provideUpgradeStationTutorial() {
        return new TaskEntry(MessageDialogueBuilder.dialogue("elements.quest.clementius.upgrades-tutorial.")
                .addI18n("intro").addI18n("tutorial").addI18n("drastic-upgrade"));
    }

    /**
     * Gated on the "kelp_villager_box" goal and null until it is finished. The price is 32 of the
     * CompressedSeaweed item together with level 800.
     */
    private @Nullable TaskEntry providePersonalShop() {
        if (!this.manager.getGoals().isFinished("kelp_villager_box")) {
            return null;
        }

        CombinedTask task = CombinedTask.combinedTask(this.manager,
                CollectionTask.collectionTask(this.manager, getItem(CompressedSeaweed.class), 32),
                LevelTask.levelTask(this.manager, 800));

        return new TaskEntry(task,
                MessageDialogueBuilder.dialogue("elements.quest.clementius.personal-shop.").addI18n("intro")
                        .addI18n("explanation").addI18n("price", task.getInfo()),
                MessageDialogueBuilder.dialogue().addI18n("elements.quest.clementius.personal-shop.finish"));
    }

    /**
     * Gated on the "pumpkin_villager_box" goal. The price is one honey bottle plus 64 of the block
     * dropped by CompressedPumpkin, together with level 5000.
     */
    private @Nullable TaskEntry provideStorage() {
        if (!this.manager.getGoals().isFinished("pumpkin_villager_box")) {
            return null;
        }

        CollectionTask collectTask = CollectionTask.collectionTask(this.manager)
                .addEntry(Material.HONEY_BOTTLE, 1)
                .addEntry(getBlockDrop(CompressedPumpkin.class), 64)
                .build();
        LevelTask levelTask = LevelTask.levelTask(this.manager, 5000);
        CombinedTask task = CombinedTask.combinedTask(this.manager, collectTask, levelTask);

        return new TaskEntry(task,
                MessageDialogueBuilder.dialogue("elements.quest.clementius.storage.").addI18n("intro")
                        .addI18n("price", task.getInfo()),
                MessageDialogueBuilder.dialogue().addI18n("elements.quest.clementius.storage.finish"));
    }

    @Override
    public List<Supplier<@Nullable TaskEntry>> provideTasks(Player player) {
        // The entries are listed in the order the quest offers them. The last supplier always
        // yields null.
        return List.of(this::provideUpgradeStation, this::provideUpgradeStationTutorial,
                this::providePersonalShop, this::provideStorage, () -> null);
    }

    @Override
    public @Nullable MessageDialogueBuilder<?> handleNoEntryTick(Player player, int currentProgress) {
        // After the amethyst villager box goal is finished, the element-shards message replaces
        // the default "nothing-new" message.
        if (this.manager.getGoals().isFinished("amethyst_villager_box")) {
            return MessageDialogueBuilder.dialogue().addI18n("elements.quest.clementius.element-shards");
        }
        return MessageDialogueBuilder.dialogue().addI18n("elements.quest.clementius.nothing-new");
    }
}
