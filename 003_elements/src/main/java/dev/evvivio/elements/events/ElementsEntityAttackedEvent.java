/*
 * Wraps Paper's pre-attack event for a player striking an entity, adding the plugin's
 * AbstractEntity, and dispatches it under its own handler list.
 */
package dev.evvivio.elements.events;

import dev.evvivio.elements.entities.AbstractEntity;

import io.papermc.paper.event.player.PrePlayerAttackEntityEvent;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.checkerframework.checker.nullness.qual.NonNull;

public class ElementsEntityAttackedEvent extends PrePlayerAttackEntityEvent {

    private static final HandlerList HANDLER_LIST = new HandlerList();

    private final AbstractEntity<?> entityObj;

    /**
     * Only player, attacked entity and the willAttack flag are taken from the source; no other
     * state of it is carried over.
     */
    public ElementsEntityAttackedEvent(@NonNull PrePlayerAttackEntityEvent event, @NonNull AbstractEntity<?> entityObj) {
        this(event.getPlayer(), event.getAttacked(), event.willAttack(), entityObj);
    }

    /**
     * Unlike the other parameters, entityObj has no non-null annotation and is stored as given.
     */
    public ElementsEntityAttackedEvent(@NonNull Player who, @NonNull Entity attacked, boolean willAttack, AbstractEntity<?> entityObj) {
        super(who, attacked, willAttack);
        this.entityObj = entityObj;
    }

    public AbstractEntity<?> getEntityObj() {
        return this.entityObj;
    }

    @Override
    @SuppressWarnings({"NullableProblems", "MethodDoesntCallSuperMethod"})
    public @NonNull HandlerList getHandlers() {
        return HANDLER_LIST;
    }

    @SuppressWarnings("NullableProblems")
    public static @NonNull HandlerList getHandlerList() {
        return HANDLER_LIST;
    }
}
