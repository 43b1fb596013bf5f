/*
 * Base for progression goals: subclasses supply the required and current counts, and this class
 * derives progress, completion and the boss bar text from them. When a goal completes,
 * onGoalFinish broadcasts a translated message and the level-up sound to every online player. It
 * then fires ElementsGoalFinishEvent and asks each dimension's container to recompute its growth
 * modifiers, so those modifiers can depend on which goals are finished.
 */
package dev.evvivio.elements.goals;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.dimension.AbstractDimension;
import dev.evvivio.elements.events.ElementsGoalFinishEvent;
import dev.evvivio.elements.quests.AbstractTask;
import dev.evvivio.elements.util.ItemUtil;

import net.kyori.adventure.key.Key;
import net.kyori.adventure.sound.Sound;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.ComponentLike;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public abstract class AbstractGoal implements ItemUtil {

    protected static final Sound FINISH_SOUND = Sound.sound().type(Key.key("entity.player.levelup")).build();

    protected final ElementsManager manager;
    protected final String id;
    protected final Component name;

    public AbstractGoal(ElementsManager manager, String id) {
        this.manager = manager;
        this.id = id;

        // The display name is a translation key built from the id, so for id "fire" the key is
        // elements.goal.fire; onGoalFinish derives the matching finish-message key the same way.
        this.name = Component.translatable("elements.goal." + id);
    }

    public abstract AbstractTask getRequirement();

    /**
     * Returns the count required to finish this goal.
     */
    public abstract int getRequiredCount();

    /**
     * Returns the count already reached for this goal.
     */
    public abstract int getCurrentCount();

    /**
     * Returns the ratio of the current count to the required count.
     */
    public float getProgress() {
        // This is float division, so 3 of 4 gives 0.75; a required count of zero yields Infinity,
        // or NaN when the current count is also zero.
        return (float) this.getCurrentCount() / (float) this.getRequiredCount();
    }

    /**
     * Returns whether this goal has been completed.
     */
    public boolean isFinished() {
        // Reaching or passing the required count counts as finished, so 5 of 4 is finished.
        return this.getCurrentCount() >= this.getRequiredCount();
    }

    protected void onGoalFinish() {
        final Component rawMessage = Component.translatable("elements.goal.finish-message", this.name);
        final Component message = this.manager.getPrefix()
                .append(rawMessage)
                .appendNewline()
                .append(this.manager.getPrefix())
                .append(Component.translatable("elements.goal." + this.id + ".finish-message"));
        for (final Player player : Bukkit.getOnlinePlayers()) {
            player.playSound(FINISH_SOUND, player);
            player.sendMessage(message);
        }

        // The event fires after players are notified and before growth modifiers are reconfigured.
        new ElementsGoalFinishEvent(this).callEvent();
        for (AbstractDimension dimension : this.manager.getDimensions())
            dimension.getContainer().configureGrowthModifiers();
    }

    public Component getInfo() {
        return Component.translatable(
                "elements.goal.bossbar-format",
                this.getName(),
                Component.text(this.getCurrentCount()),
                Component.text(this.getRequiredCount()));
    }

    public String getId() {
        return this.id;
    }

    public Component getName() {
        return this.name;
    }

    @Override
    public ElementsManager getManager() {
        return this.manager;
    }
}
