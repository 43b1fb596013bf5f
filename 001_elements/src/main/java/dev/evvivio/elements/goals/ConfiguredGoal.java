/*
 * Turns a goal config into a collection goal. The constructor resolves the required item and the
 * entity to spawn on completion. Progress is kept as an integer in the manager's persistent data
 * container under a key for each goal. Finishing the goal spawns the result entity at the
 * configured position in the hub world.
 */
package dev.evvivio.elements.goals;

import com.google.common.base.Preconditions;

import dev.evvivio.cloudcore.util.EntityPosition;
import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.config.GoalConfig23;
import dev.evvivio.elements.entities.AbstractEntity;
import dev.evvivio.elements.quests.AbstractTask;
import dev.evvivio.elements.quests.tasks.CollectionTask;
import dev.evvivio.elements.util.IItemable;

import java.util.Objects;

import org.bukkit.Location;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConfiguredGoal extends AbstractGoal {

    private static final Logger LOGGER = LoggerFactory.getLogger("Elements");

    /**
     * Field initializers run after the superclass constructor, so manager and getId() are already
     * set here; each goal id gets its own storage key.
     */
    private final NamespacedKey countKey = new NamespacedKey(manager.getPlugin(), "goal_items/" + getId());
    private final ItemStack stack;
    private final int quantity;
    private final EntityPosition resultEntityPos;

    @Nullable
    private final AbstractEntity<?> resultEntity;

    public ConfiguredGoal(ElementsManager manager, @NotNull GoalConfig23 config) {
        super(manager, config.getId());

        IItemable itemable = manager.resolveItemable(config.getItemId(), config.getItemType());
        // A missing item throws IllegalStateException and stops construction, whereas a missing
        // result entity below only logs a warning and leaves the field null.
        Preconditions.checkState(itemable != null, "Can't find item for type %s with id %s",
                config.getItemType(), config.getItemId());

        this.stack = itemable.getItem();
        this.quantity = config.getQuantity();
        this.resultEntityPos = config.getResultEntityPos();
        this.resultEntity = manager.getEntities().getEntity(config.getResultEntityId());
        if (this.resultEntity == null) {
            LOGGER.warn("Can't find result entity {} for config goal {}",
                    config.getResultEntityId(), config.getId());
        }
    }

    public ItemStack getRequiredItem() {
        return this.stack;
    }

    @Override
    public AbstractTask getRequirement() {
        return CollectionTask.collectionTask(this.manager, this.stack);
    }

    @Override
    public int getRequiredCount() {
        return this.quantity;
    }

    @Override
    public int getCurrentCount() {
        // A goal with no stored count yet reports 0.
        return Objects.requireNonNullElse(this.manager.getPersistentDataContainer()
                .get(this.countKey, PersistentDataType.INTEGER), 0);
    }

    /**
     * Overwrites the stored progress; callers pass the new total, not an increment.
     */
    public void setCurrentCount(int count) {
        this.manager.getPersistentDataContainer()
                .set(this.countKey, PersistentDataType.INTEGER, count);
    }

    @Override
    public void onGoalFinish() {
        super.onGoalFinish();
        // Without a resolved result entity the base finish handling still runs, but nothing is
        // spawned.
        if (this.resultEntity != null) {
            Location spawnLoc = this.resultEntityPos.toLocation(this.manager.getHubWorld().getWorld());
            this.resultEntity.spawn(spawnLoc);
        }
    }
}
