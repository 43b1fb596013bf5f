/*
 * Base for the farmer trainee quests, which sell extra farm slots of one type for levels. Each
 * subclass supplies three things: a price table keyed by how many expansions the player has
 * already bought, the slot type, and a resource name. The purchase count is stored in the player's
 * persistent data under a key specific to each quest. provideTasks offers a first purchase that
 * also hands out items, then a further purchase whose completion lowers the quest progress by one,
 * then no entry. Each completed purchase raises the counter, so the next entry built reads the
 * next price.
 */
package dev.evvivio.elements.quests.builtin.farming;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.listener.FarmSlotListener;
import dev.evvivio.elements.quests.AbstractQuest;
import dev.evvivio.elements.quests.tasks.LevelTask;
import dev.evvivio.elements.quests.tasks.ListeningTask;
import dev.evvivio.elements.util.ItemUtil;
import dev.evvivio.elements.util.MessageDialogueBuilder;

import java.util.List;
import java.util.Objects;
import java.util.function.Supplier;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.persistence.PersistentDataType;
import org.checkerframework.checker.nullness.qual.Nullable;

import static dev.evvivio.elements.util.MessageDialogueBuilder.dialogue;
import static net.kyori.adventure.text.Component.text;
import static net.kyori.adventure.text.Component.translatable;

@SuppressWarnings("UnstableApiUsage")
public abstract class AbstractFarmerTraineeQuest extends AbstractQuest {

    /**
     * Persistent data key "<id>/counter", so each trainee quest keeps its own purchase count on
     * the player.
     */
    private final NamespacedKey counterKey;

    public AbstractFarmerTraineeQuest(ElementsManager manager, String id) {
        super(manager, id);
        this.counterKey = new NamespacedKey(manager.getPlugin(), id + "/counter");
    }

    /**
     * Returns the price in levels and the slots granted for the purchase that follows boughtCount
     * earlier ones, or null when no more expansions are offered. Both task builders return no
     * entry on null.
     */
    protected abstract @Nullable ExpansionData getExpansionCost(int boughtCount);

    protected abstract FarmSlotListener.FarmSlotType getFarmSlotType();

    protected abstract Component getResourceName();

    /**
     * The count is read once here and captured by the callback, so the callback can tell whether a
     * purchase already happened since this entry was built.
     */
    private @Nullable TaskEntry provideInitialSlots(Player player) {
        int boughtCount = this.getBoughtCount(player);
        var cost = this.getExpansionCost(boughtCount);
        if (cost == null) {
            return null;
        }
        var task = LevelTask.levelTask(super.manager, cost.cost());
        var listeningTask = ListeningTask.listeningTask(super.manager, task, p -> {
            // Comparing against the captured count keeps a repeated callback from granting the
            // slots twice.
            if (this.getBoughtCount(player) != boughtCount) {
                return; // already bought
            }
            this.increaseBoughtCount(p);
            // Hands out a stack of the slot type's material sized to the slot gain, for example a
            // stack of 40 for the first kelp-slot purchase.
            ItemUtil.giveItem(p, ItemUtil.createSimpleItem(this.getFarmSlotType().getMaterial(), cost.extraSlots()));
            this.getFarmSlotType().increaseMaxFarmSlots(super.manager, p, cost.extraSlots());
        });
        return new TaskEntry(listeningTask,
                dialogue("elements.quest.farmer_trainee.intro.")
                        .addI18n("magic-resources")
                        .addI18n("unstable-world")
                        .addI18n("initial-resources", this.getResourceName(), task.getInfo(), text(cost.extraSlots())),
                dialogue("elements.quest.farmer_trainee.intro.")
                        .addI18n("finish", text(cost.extraSlots()))
                        .addI18n("post-finish"));
    }

    /**
     * Treats a missing value as 0, the count for a player who never bought.
     */
    private int getBoughtCount(Player player) {
        return Objects.requireNonNullElse(player.getPersistentDataContainer().get(this.counterKey, PersistentDataType.INTEGER), 0);
    }

    /**
     * Stores and returns the count plus one. Call it once per purchase so the next
     * getExpansionCost lookup moves up one step.
     */
    private int increaseBoughtCount(Player player) {
        int count = this.getBoughtCount(player) + 1;
        player.getPersistentDataContainer().set(this.counterKey, PersistentDataType.INTEGER, count);
        return count;
    }

    /**
     * The next price is looked up at boughtCount + 1 so the finish dialogue can preview it. When
     * that lookup is null, the dialogue says expansions are done instead.
     */
    private @Nullable TaskEntry provideMoreSlots(Player player) {
        int boughtCount = this.getBoughtCount(player);
        var cost = this.getExpansionCost(boughtCount);
        if (cost == null) {
            return null;
        }
        var nextCost = this.getExpansionCost(boughtCount + 1);
        var task = LevelTask.levelTask(super.manager, cost.cost());
        var nextTask = nextCost == null ? null : LevelTask.levelTask(super.manager, nextCost.cost());
        var listeningTask = ListeningTask.listeningTask(super.manager, task, p -> {
            // Scheduled onto the main server thread for the next tick, it lowers the quest
            // progress by one. It runs even when the count check below returns early.
            Bukkit.getScheduler().runTask(super.manager.getPlugin(), () -> this.setProgress(p, this.getProgress(p) - 1));
            if (this.getBoughtCount(player) != boughtCount) {
                return; // already bought
            }
            this.increaseBoughtCount(p);
            // Unlike the first purchase, this one raises the slot limit without giving items.
            this.getFarmSlotType().increaseMaxFarmSlots(super.manager, p, cost.extraSlots());
        });
        return new TaskEntry(listeningTask,
                dialogue()
                        .addI18n("elements.quest.farmer_trainee.more-slots.price", task.getInfo(), text(cost.extraSlots())),
                dialogue()
                        .add(nextTask != null
                                ? translatable("elements.quest.farmer_trainee.more-slots.finish.next", nextTask.getInfo(), text(nextCost.extraSlots()))
                                : translatable("elements.quest.farmer_trainee.more-slots.finish.done")));
    }

    @Override
    public List<Supplier<TaskEntry>> provideTasks(Player player) {
        // The third supplier always yields null, after the two purchase stages.
        return List.of(() -> this.provideInitialSlots(player), () -> this.provideMoreSlots(player), () -> null);
    }

    @Override
    public @Nullable MessageDialogueBuilder<?> handleNoEntryTick(Player player, int progress) {
        return dialogue().addI18n("elements.quest.farmer_trainee.slot-limit-reached");
    }

    /**
     * Price in levels and number of farm slots granted by one expansion.
     */
    protected record ExpansionData(int cost, int extraSlots) {
    }
}
