/*
 * Manages a placed Interaction entity that collects progress toward a target count. It stores the
 * count and a finished flag in the entity's persistent data container, under keys derived from the
 * id. reconfigure builds a stack of non-persistent passengers: a hidden, zero-size Interaction
 * holder that carries an ItemDisplay first and a TextDisplay second. updateDisplayItem and
 * updateProgressText depend on that order. incrementCurrentCount clamps the count to the target,
 * refreshes the text, updates the bossbar when this box's id matches the current
 * InteractionBoxGoal, and finishes the box once it is full if auto finish is allowed. Finishing
 * marks the box, runs the subclass hook, advances a matching goal, plays a sound, and removes the
 * box with its passengers.
 */
package dev.evvivio.elements.entities.builtin.interaction;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.entities.AbstractEntity;
import dev.evvivio.elements.goals.AbstractGoal;
import dev.evvivio.elements.goals.GoalManager;
import dev.evvivio.elements.goals.InteractionBoxGoal;
import dev.evvivio.elements.quests.AbstractTask;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.Objects;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Sound;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Display;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Interaction;
import org.bukkit.entity.ItemDisplay;
import org.bukkit.entity.TextDisplay;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.util.NumberConversions;
import org.jetbrains.annotations.UnknownNullability;
import org.joml.Matrix4f;

public abstract class AbstractInteractionBox extends AbstractEntity<Interaction> {

    public static final BlockData MARKER_BLOCK = Material.REINFORCED_DEEPSLATE.createBlockData();

    /**
     * The hitbox is 1 by 1. The item is scaled to 0.65 and raised 0.5, and the text sits 0.3 below
     * the holder.
     */
    private static final float INTERACTION_SIZE = 1F;
    private static final float DISPLAY_SIZE = 0.65F;
    private static final float TEXT_OFFSET = -0.3F;

    private static final Display.Billboard BILLBOARD = Display.Billboard.VERTICAL;

    private final NamespacedKey countKey;
    private final NamespacedKey finishedKey;

    protected AbstractInteractionBox(ElementsManager manager, String id) {
        super(manager, Interaction.class, id, ElementsRarity.SPECIAL);

        // Gives keys "interaction/<id>" for the count and "interaction/<id>/finished" for the
        // flag.
        this.countKey = new NamespacedKey(this.manager.getPlugin(), "interaction/" + id);
        this.finishedKey = new NamespacedKey(this.manager.getPlugin(), "interaction/" + id + "/finished");
    }

    @Override
    protected void configure(Interaction entity) {
        entity.setInteractionWidth(INTERACTION_SIZE);
        entity.setInteractionHeight(INTERACTION_SIZE);
        entity.setResponsive(true);
        entity.customName(Component.empty());
    }

    @Override
    public void reconfigure(Interaction entity) {
        // Clearing the old passengers first keeps repeated calls from piling up displays.
        this.unconfigure0(entity);

        // The displays ride this holder rather than the box. Every spawned passenger is
        // non-persistent and is not saved with the world, so reconfigure has to recreate them.
        Interaction holder = entity.getWorld().spawn(entity.getLocation(), Interaction.class, false, interaction -> {
            interaction.setInteractionWidth(0F);
            interaction.setInteractionHeight(0F);
            interaction.setPersistent(false);
            interaction.setVisibleByDefault(false);
            entity.addPassenger(interaction);
        });

        // Added first, so updateDisplayItem finds it with getFirst.
        entity.getWorld().spawn(entity.getLocation(), ItemDisplay.class, false, item -> {
            item.setTransformationMatrix(new Matrix4f()
                    .translate(0F, 0.5F, 0F)
                    .scale(DISPLAY_SIZE));
            item.setItemStack(this.getDisplayItem());
            item.setBillboard(BILLBOARD);
            item.setPersistent(false);
            holder.addPassenger(item);
        });

        // Added second, so updateProgressText finds it with getLast.
        entity.getWorld().spawn(entity.getLocation(), TextDisplay.class, false, text -> {
            text.setTransformationMatrix(new Matrix4f()
                    .translate(0F, TEXT_OFFSET, 0F));
            text.setShadowed(true);
            text.text(this.getProgressText(entity));
            text.setBillboard(BILLBOARD);
            text.setPersistent(false);
            holder.addPassenger(text);
        });
    }

    /**
     * Works recursively. Displays are removed, nested Interactions such as the holder are emptied
     * and then removed, and passengers of any other type stay.
     */
    private void unconfigure0(Interaction entity) {
        for (Entity passenger : entity.getPassengers()) {
            if (passenger instanceof Display) {
                passenger.remove();
            } else if (passenger instanceof Interaction) {
                this.unconfigure0((Interaction) passenger);
                passenger.remove();
            }
        }
    }

    @Override
    protected ItemStack buildSpawnItem() {
        return createItem(Material.VEX_SPAWN_EGG);
    }

    private void onFinish(Interaction interaction) {
        // The flag is set before anything else, so isFinished is true while the hook and goal code
        // run.
        this.getDataContainer(interaction).set(this.finishedKey, PersistentDataType.BOOLEAN, true);

        this.onFinish0(interaction);

        GoalManager goals = this.manager.getGoals();
        AbstractGoal currentGoal = goals.getCurrentGoal();
        if (currentGoal instanceof InteractionBoxGoal && currentGoal.getId().equals(this.id)) {
            // The next goal is looked up from the current goal before that goal is finished, and
            // then it becomes current and is shown on the bossbar.
            AbstractGoal nextGoal = goals.getGoalAfter(currentGoal);
            goals.finishGoal(currentGoal);

            goals.setCurrentGoal(nextGoal);
            goals.updateBossbar(nextGoal);
        }

        interaction.getWorld().playSound(interaction.getLocation(), Sound.BLOCK_ANVIL_DESTROY, 1F, 1F);

        // The passengers go first, because removing the box does not remove its non-persistent
        // riders through this code.
        this.unconfigure0(interaction);
        interaction.remove();
    }

    protected abstract void onFinish0(Interaction interaction);

    public void updateProgressText(Interaction interaction) {
        // The box must be registered and must carry a holder with exactly two passengers;
        // otherwise this throws. setCurrentCount stores the count before calling this, so on a box
        // without that stack the count is saved and then the exception is thrown.
        if (this.manager.getEntities().getEntity(interaction) instanceof AbstractInteractionBox
                && !interaction.getPassengers().isEmpty()
                && interaction.getPassengers().getFirst() instanceof Interaction holder
                && holder.getPassengers().size() == 2) {
            Entity displayName = holder.getPassengers().getLast();
            ((TextDisplay) displayName).text(this.getProgressText(interaction));
        } else {
            throw new IllegalArgumentException("Invalid interaction box entity: " + interaction.getUniqueId());
        }
    }

    public Component getProgressText(@UnknownNullability Interaction interaction) {
        return Component.translatable("elements.texts.interaction.progress",
                Component.text(this.getCurrentCount(interaction)),
                Component.text(this.getTargetCount()));
    }

    /**
     * The default factor of 1000 is for experience; the item box uses 100.
     */
    protected int getStepSizeFactor() {
        return 1000;
    }

    /**
     * Returns the largest power of ten not above target / factor, with a minimum of 1. For
     * example, 25000 / 1000 = 25 gives 10; 5000 gives 5, which gives 1; 500 gives 0.5, which gives
     * 0.1 and then 1. A target of 0 gives log10 of -infinity, a power of 0, and so 1.
     */
    public int getStepSize() {
        int count = this.getTargetCount();
        double stepSize = ((double) count) / this.getStepSizeFactor();
        stepSize = Math.pow(10D, Math.floor(Math.log10(stepSize)));
        stepSize = Math.max(1D, stepSize);
        return NumberConversions.floor(stepSize);
    }

    public abstract AbstractTask getRequirement();

    public abstract int getTargetCount();

    public void updateDisplayItem(Interaction interaction) {
        if (this.manager.getEntities().getEntity(interaction) instanceof AbstractInteractionBox
                && !interaction.getPassengers().isEmpty()
                && interaction.getPassengers().getFirst() instanceof Interaction holder
                && holder.getPassengers().size() == 2) {
            Entity displayName = holder.getPassengers().getFirst();
            ((ItemDisplay) displayName).setItemStack(this.getDisplayItem());
        } else {
            throw new IllegalArgumentException("Invalid interaction box entity: " + interaction.getUniqueId());
        }
    }

    public abstract ItemStack getDisplayItem();

    public float getProgress(@UnknownNullability Interaction interaction) {
        return (float) this.getCurrentCount(interaction) / this.getTargetCount();
    }

    protected PersistentDataContainer getDataContainer(@UnknownNullability Interaction interaction) {
        return interaction.getPersistentDataContainer();
    }

    /**
     * A missing count key reads as 0.
     */
    public int getCurrentCount(@UnknownNullability Interaction interaction) {
        return Objects.requireNonNullElse(this.getDataContainer(interaction)
                .get(this.countKey, PersistentDataType.INTEGER), 0);
    }

    /**
     * Compares only the count, unlike isFinished, which reads the flag that onFinish sets.
     */
    public boolean isTheoreticallyFinished(@UnknownNullability Interaction interaction) {
        return this.getCurrentCount(interaction) >= this.getTargetCount();
    }

    public void tryTriggerManualFinish(Interaction interaction) {
        // The isValid check means a box that has already been removed is not finished again.
        if (this.isTheoreticallyFinished(interaction) && interaction.isValid()) {
            this.onFinish(interaction);
        }
    }

    /**
     * A subclass returning false keeps full boxes waiting until a creative player finishes them by
     * hand.
     */
    public boolean isAutoFinishAllowed() {
        return true;
    }

    /**
     * Returns the amount actually added. For example, target 100, current 95 and count 10 give
     * newCount 100 and a return of 5. A full box returns 0 and changes nothing.
     */
    public int incrementCurrentCount(Interaction interaction, int count) {
        int prevCount = this.getCurrentCount(interaction);
        int newCount = Math.min(this.getTargetCount(), prevCount + count);
        if (prevCount != newCount) {
            this.setCurrentCount(interaction, newCount);

            GoalManager goals = this.manager.getGoals();
            AbstractGoal currentGoal = goals.getCurrentGoal();
            if (currentGoal instanceof InteractionBoxGoal && currentGoal.getId().equals(this.id)) {
                goals.updateBossbar(currentGoal);
            }

            if (newCount >= this.getTargetCount() && this.isAutoFinishAllowed()) {
                // The box is removed here, so callers must not rely on the entity afterwards.
                this.onFinish(interaction);
            }
        }
        return newCount - prevCount;
    }

    private void setCurrentCount(Interaction interaction, int count) {
        // The count is stored first, so the refreshed text shows the new value.
        this.getDataContainer(interaction).set(this.countKey, PersistentDataType.INTEGER, count);
        this.updateProgressText(interaction);
    }

    public boolean isFinished(@UnknownNullability Interaction interaction) {
        return this.getDataContainer(interaction).has(this.finishedKey);
    }
}
