/*
 * Reports that a player recycled an item through an Interaction entity. It carries the recycled
 * item, how many were recycled and the reward. All four values are final and the event is not
 * Cancellable, so listeners can observe the recycle but cannot change or stop it.
 */
package dev.evvivio.elements.events;

import dev.evvivio.elements.util.IItemable;

import org.bukkit.entity.Interaction;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;

@SuppressWarnings("ClassCanBeRecord")
public class ElementsRecycleEvent extends PlayerEvent {

    private static final HandlerList HANDLER_LIST = new HandlerList();
    /**
     * The Interaction entity that the player used as the recycler.
     */
    private final Interaction recycler;
    private final IItemable itemable;
    /**
     * recycleCount and reward are plain ints with no checks, so zero or negative values pass
     * through unchanged.
     */
    private final int recycleCount;
    private final int reward;

    public ElementsRecycleEvent(Player who, Interaction recycler, IItemable itemable, int recycleCount, int reward) {
        super(who);
        this.recycler = recycler;
        this.itemable = itemable;
        this.recycleCount = recycleCount;
        this.reward = reward;
    }

    public Interaction getRecycler() {
        return this.recycler;
    }

    public IItemable getItemable() {
        return this.itemable;
    }

    public int getRecycleCount() {
        return this.recycleCount;
    }

    public int getReward() {
        return this.reward;
    }

    public static HandlerList getHandlerList() {
        return HANDLER_LIST;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLER_LIST;
    }
}
