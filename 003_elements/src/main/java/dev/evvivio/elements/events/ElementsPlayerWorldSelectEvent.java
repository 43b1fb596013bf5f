/*
 * Announces that a player has picked a dimension, holding both the previous and the newly chosen
 * one. A null previous dimension marks the player's first choice. isFirstSelect reports that case,
 * so listeners can tell a first pick from a switch without checking for null themselves.
 */
package dev.evvivio.elements.events;

import dev.evvivio.elements.dimension.AbstractDimension;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;
import org.checkerframework.checker.nullness.qual.NonNull;
import org.checkerframework.checker.nullness.qual.Nullable;

@SuppressWarnings("ClassCanBeRecord")
public class ElementsPlayerWorldSelectEvent extends PlayerEvent {

    private static final HandlerList HANDLER_LIST = new HandlerList();
    /**
     * The field is final but may hold null, because the constructor accepts null here.
     */
    private final AbstractDimension previousType;
    private final AbstractDimension nextType;

    public ElementsPlayerWorldSelectEvent(@NonNull Player who, @Nullable AbstractDimension previousType, @NonNull AbstractDimension nextType) {
        super(who);
        this.previousType = previousType;
        this.nextType = nextType;
    }

    /**
     * True only when the constructor received null for previousType. Any non-null previous
     * dimension gives false.
     */
    public boolean isFirstSelect() {
        return this.previousType == null;
    }

    public @Nullable AbstractDimension getPreviousType() {
        return this.previousType;
    }

    public @NonNull AbstractDimension getNextType() {
        return this.nextType;
    }

    public static @NonNull HandlerList getHandlerList() {
        return HANDLER_LIST;
    }

    @Override
    public @NonNull HandlerList getHandlers() {
        return HANDLER_LIST;
    }
}
