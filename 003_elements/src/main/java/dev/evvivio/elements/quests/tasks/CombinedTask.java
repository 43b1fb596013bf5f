/*
 * A task that groups other tasks and succeeds only when every subtask does. check stops at the
 * first failing subtask, and consume calls each subtask's consume in insertion order. Each subtask
 * checks against the player on its own, so overlapping requirements are not pooled. The shown info
 * is the subtasks' info lines joined with ", " and built once at construction. Tasks are collected
 * through the Builder or the varargs factory.
 */
package dev.evvivio.elements.quests.tasks;

import com.google.common.base.Preconditions;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.quests.AbstractTask;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.ComponentBuilder;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.Contract;

public class CombinedTask extends AbstractTask {

    protected final List<AbstractTask> tasks;
    protected final Component info;

    private CombinedTask(ElementsManager manager, Collection<AbstractTask> tasks) {
        super(manager);
        // An empty task list throws IllegalStateException, so a combined task always wraps at
        // least one subtask.
        Preconditions.checkState(!tasks.isEmpty(), "At least one task has to be specified");
        this.tasks = List.copyOf(tasks);

        ComponentBuilder<?, ?> info = Component.text().decorate(TextDecoration.BOLD);
        for (AbstractTask task : tasks) {
            if (!info.children().isEmpty()) {
                info.append(Component.text(", "));
            }
            info.append(task.getInfo());
        }
        // compact() merges the nested separator and subtask components where their styles allow,
        // without changing the visible text.
        this.info = info.build().compact();
    }

    public static Builder combinedTask(ElementsManager manager) {
        return new Builder(manager);
    }

    public static CombinedTask combinedTask(ElementsManager manager, AbstractTask... tasks) {
        return combinedTask(manager)
                .addAll(tasks)
                .build();
    }

    @Override
    public boolean check(Player player) {
        for (AbstractTask task : this.tasks) {
            if (!task.check(player)) {
                // Checking short-circuits here, so subtasks after the first failure are not
                // checked.
                return false;
            }
        }
        return true;
    }

    @Override
    public void consume(Player player) {
        for (AbstractTask task : this.tasks) {
            // consume does not call check again. The caller is expected to have called check
            // first.
            task.consume(player);
        }
    }

    @Override
    public Component getInfo() {
        return this.info;
    }

    public static class Builder {

        protected final ElementsManager manager;
        protected final List<AbstractTask> tasks = new ArrayList<>();

        private Builder(ElementsManager manager) {
            this.manager = manager;
        }

        public CombinedTask build() {
            return new CombinedTask(this.manager, this.tasks);
        }

        @Contract("_ -> this")
        public Builder add(AbstractTask task) {
            this.tasks.add(task);
            return this;
        }

        @Contract("_ -> this")
        public Builder addAll(AbstractTask... tasks) {
            // List.of throws NullPointerException if any given task is null, so a null is rejected
            // before it reaches the list.
            return this.addAll(List.of(tasks));
        }

        @Contract("_ -> this")
        public Builder addAll(Collection<AbstractTask> task) {
            this.tasks.addAll(task);
            return this;
        }
    }
}
