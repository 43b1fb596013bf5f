/*
 * A wrapper that passes check, consume and getInfo through to another task and also runs a
 * callback after the wrapped task's consume.
 */
package dev.evvivio.elements.quests.tasks;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.quests.AbstractTask;

import java.util.function.Consumer;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;

public class ListeningTask extends AbstractTask {

    private final AbstractTask task;
    private final Consumer<Player> listener;

    public ListeningTask(ElementsManager manager, AbstractTask task, Consumer<Player> listener) {
        super(manager);
        this.task = task;
        this.listener = listener;
    }

    public static ListeningTask listeningTask(ElementsManager manager, AbstractTask task, Consumer<Player> listener) {
        return new ListeningTask(manager, task, listener);
    }

    @Override
    public boolean check(Player player) {
        return this.task.check(player);
    }

    @Override
    public void consume(Player player) {
        this.task.consume(player);
        // The listener runs only after a consume, never after a check, and only once the wrapped
        // task's consume has returned.
        this.listener.accept(player);
    }

    @Override
    public Component getInfo() {
        return this.task.getInfo();
    }
}
