/*
 * Tells listeners that a player used a shrink wand, with a flag for the direction. The event is
 * read-only and cannot be cancelled.
 */
package dev.evvivio.elements.events;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;

@SuppressWarnings("ClassCanBeRecord")
public class ElementsShrinkWandEvent extends PlayerEvent {

    private static final HandlerList HANDLER_LIST = new HandlerList();
    /**
     * Set only by the constructor, with no setter.
     */
    private final boolean shrink;

    public ElementsShrinkWandEvent(Player who, boolean shrink) {
        super(who);
        this.shrink = shrink;
    }

    public boolean isShrink() {
        return this.shrink;
    }

    public static HandlerList getHandlerList() {
        return HANDLER_LIST;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLER_LIST;
    }
}
