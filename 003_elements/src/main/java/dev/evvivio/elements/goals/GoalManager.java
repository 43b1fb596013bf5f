/*
 * Keeps the registered goals in registration order, indexed by id and by class, and tracks the
 * current one by storing its id in the manager's persistent data container. After all goals are
 * registered, initialize restores the stored current goal. When none is stored, it walks the order
 * from the start past every finished goal and stores the first unfinished one. A single shared
 * boss bar shows the current goal's info and progress, and updateBossbar rewrites it and shows or
 * hides it for online players. Goals that are also Bukkit listeners have their event handlers
 * registered and unregistered along with the goal.
 */
package dev.evvivio.elements.goals;

import com.google.common.base.Preconditions;

import dev.evvivio.elements.ElementsManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.kyori.adventure.bossbar.BossBar;
import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.checkerframework.checker.nullness.qual.NonNull;
import org.checkerframework.checker.nullness.qual.Nullable;
import org.jetbrains.annotations.ApiStatus;

public class GoalManager implements Iterable<AbstractGoal> {

    private final ElementsManager manager;
    private final NamespacedKey currentGoalKey;

    private final BossBar bossbar = BossBar.bossBar(Component.empty(), 0F, BossBar.Color.GREEN, BossBar.Overlay.PROGRESS);
    private boolean showBossbar = false;

    private final Map<String, AbstractGoal> goals = new HashMap<>();
    /**
     * Holds one entry per concrete class: registering a second goal of the same class replaces the
     * first here, while both stay in the id map and the ordered list.
     */
    private final Map<Class<?>, AbstractGoal> goalsByClass = new HashMap<>();
    /**
     * Registration order here defines the sequence that getGoalAfter walks.
     */
    private final List<AbstractGoal> orderedGoals = new ArrayList<>();

    public GoalManager(ElementsManager manager) {
        this.manager = manager;

        this.currentGoalKey = new NamespacedKey(manager.getPlugin(), "current_goal");
    }

    @ApiStatus.Internal
    public void initialize() {
        // getCurrentGoal also returns null when the stored id is not registered, which leads to
        // the same fresh start as having no stored id.
        AbstractGoal currentGoal = this.getCurrentGoal();

        if (currentGoal == null) {
            // no data, start fresh and skip all finished goals
            currentGoal = this.getGoalAfter(null);
            // Example: with goals a, b, c where a and b are finished, this loop ends on c; if all
            // are finished it ends on null, and setCurrentGoal then removes the stored key.
            while (currentGoal != null && currentGoal.isFinished())
                currentGoal = this.getGoalAfter(currentGoal);
            this.setCurrentGoal(currentGoal);
        }

        this.updateBossbar(currentGoal);
    }

    public void registerGoal(AbstractGoal goal) {
        // Ids must be unique; a duplicate throws IllegalStateException before any map is touched.
        Preconditions.checkState(!this.goals.containsKey(goal.getId()), "Goal with id %s is already registered", goal.getId());

        this.goals.put(goal.getId(), goal);
        this.goalsByClass.put(goal.getClass(), goal);
        this.orderedGoals.add(goal);

        if (goal instanceof Listener listener)
            Bukkit.getPluginManager().registerEvents(listener, this.manager.getPlugin());
    }

    public void unregisterGoal(AbstractGoal goal) {
        Preconditions.checkState(this.goals.containsKey(goal.getId()), "Goal with id %s is not registered", goal.getId());

        // The two-argument remove only drops entries that still map to this exact goal, so another
        // goal of the same class that replaced it in goalsByClass stays there.
        this.goals.remove(goal.getId(), goal);
        this.goalsByClass.remove(goal.getClass(), goal);
        this.orderedGoals.remove(goal);

        if (goal instanceof Listener listener)
            HandlerList.unregisterAll(listener);
    }

    private void showBossbar() {
        this.showBossbar = true;
        for (Player player : Bukkit.getOnlinePlayers()) {
            // Only players who have selected the goal boss bar see it, while the flag still
            // records that the bar should be shown.
            if (this.manager.getPlayerWorld().hasSelectedGoalBossbar(player))
                player.showBossBar(this.bossbar);
        }
    }

    private void hideBossbar() {
        this.showBossbar = false;
        for (Player player : Bukkit.getOnlinePlayers())
            player.hideBossBar(this.bossbar);
    }

    public void updateBossbar(@Nullable AbstractGoal goal) {
        if (goal == null) {
            this.hideBossbar();
            // With no current goal, the bar is reset to a placeholder name and full progress while
            // hidden.
            this.bossbar.name(Component.text("-"));
            this.bossbar.progress(1F);
            return;
        }
        this.bossbar.name(goal.getInfo());
        this.bossbar.progress(goal.getProgress());
        this.showBossbar();
    }

    public @Nullable AbstractGoal getCurrentGoal() {
        String goalKey = this.manager.getPersistentDataContainer().get(this.currentGoalKey, PersistentDataType.STRING);
        return goalKey == null ? null : this.getGoal(goalKey);
    }

    public void setCurrentGoal(@Nullable AbstractGoal goal) {
        PersistentDataContainer dataContainer = this.manager.getPersistentDataContainer();
        if (goal != null)
            dataContainer.set(this.currentGoalKey, PersistentDataType.STRING, goal.getId());
        else dataContainer.remove(this.currentGoalKey);
    }

    public @Nullable AbstractGoal getGoalAfter(@Nullable AbstractGoal goal) {
        // Throws IllegalStateException when no goals are registered, so initialize must run after
        // registration.
        Preconditions.checkState(!this.orderedGoals.isEmpty(), "Can't start next goal, no goals have been registered");

        // Starting at index 0 makes getGoalAfter(null) return the first goal; for goals a, b, c,
        // getGoalAfter(c) returns null because index 3 is past the end.
        int nextIndex = 0;
        if (goal != null) {
            int currentIndex = this.orderedGoals.indexOf(goal);
            Preconditions.checkState(currentIndex >= 0, "Current goal is not registered, can't start next goal");
            nextIndex = currentIndex + 1;
        }
        if (nextIndex >= this.orderedGoals.size())
            return null;
        return this.orderedGoals.get(nextIndex);
    }

    public boolean finishGoal(@Nullable AbstractGoal goal) {
        if (goal == null) return false;
        // Only triggers the goal's own finish handling; it neither advances nor stores the current
        // goal.
        goal.onGoalFinish();
        return true;
    }

    public BossBar getBossbar() {
        return this.bossbar;
    }

    public boolean isShowBossbar() {
        return this.showBossbar;
    }

    public boolean isFinished(String id) {
        AbstractGoal goal = this.getGoal(id);
        // Unknown ids count as not finished, unlike the class overload, which throws through
        // getGoal.
        return goal != null && goal.isFinished();
    }

    public boolean isFinished(Class<? extends AbstractGoal> clazz) {
        return this.getGoal(clazz).isFinished();
    }

    @SuppressWarnings("unchecked")
    public <T extends AbstractGoal> @NonNull T getGoal(Class<T> clazz) {
        // An unregistered class yields null from the map, which clazz.cast passes through and
        // checkNotNull turns into a NullPointerException.
        return Preconditions.checkNotNull((T) clazz.cast(this.goalsByClass.get(clazz)), "Invalid goal class specified: %s", clazz.getName());
    }

    public @Nullable AbstractGoal getGoal(String id) {
        return this.goals.get(id);
    }

    public List<AbstractGoal> getGoals() {
        // Read-only view over the live list, so later registrations show through it.
        return Collections.unmodifiableList(this.orderedGoals);
    }

    @Override
    public @NonNull Iterator<AbstractGoal> iterator() {
        return this.getGoals().iterator();
    }
}
