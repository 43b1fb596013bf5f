/*
 * Event carrying the AbstractGoal that has finished. It is not Cancellable and the goal field is
 * final, so listeners can read the goal but change nothing on the event.
 */
package dev.evvivio.elements.events;

import dev.evvivio.elements.goals.AbstractGoal;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class ElementsGoalFinishEvent extends Event {

    private static final HandlerList HANDLER_LIST = new HandlerList();

    private final AbstractGoal goal;

    public ElementsGoalFinishEvent(AbstractGoal goal) {
        this.goal = goal;
    }

    public AbstractGoal getGoal() {
        return this.goal;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLER_LIST;
    }

    @SuppressWarnings("unused")
    public static HandlerList getHandlerList() {
        return HANDLER_LIST;
    }
}
