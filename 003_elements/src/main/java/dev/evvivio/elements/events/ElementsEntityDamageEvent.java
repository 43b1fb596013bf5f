/*
 * Base damage event for plugin entities, pairing an EntityDamageEvent's data with the
 * AbstractEntity being hit. Its static handler list also serves the by-block and by-entity
 * subclasses, which inherit getHandlers, so listeners registered for this type receive their
 * events too.
 */
package dev.evvivio.elements.events;

import dev.evvivio.elements.entities.AbstractEntity;

import org.bukkit.damage.DamageSource;
import org.bukkit.entity.Entity;
import org.bukkit.event.HandlerList;
import org.bukkit.event.entity.EntityDamageEvent;
import org.checkerframework.checker.nullness.qual.NonNull;

public class ElementsEntityDamageEvent extends EntityDamageEvent {

    /**
     * Shared with both subclasses through inheritance, so they are all dispatched through this one
     * list.
     */
    private static final HandlerList HANDLER_LIST = new HandlerList();

    private final AbstractEntity<?> entityObj;

    public ElementsEntityDamageEvent(@NonNull EntityDamageEvent event, @NonNull AbstractEntity<?> entityObj) {
        // The source's final damage becomes this event's single damage value, so the source's
        // separate modifier amounts do not carry over; cancellation is copied after construction.
        this(event.getEntity(), event.getCause(), event.getDamageSource(), event.getFinalDamage(), entityObj);
        this.setCancelled(event.isCancelled());
    }

    public ElementsEntityDamageEvent(@NonNull Entity damagee,
                                     EntityDamageEvent.@NonNull DamageCause cause,
                                     @NonNull DamageSource damageSource,
                                     double damage,
                                     @NonNull AbstractEntity<?> entityObj) {
        super(damagee, cause, damageSource, damage);
        this.entityObj = entityObj;
    }

    public @NonNull AbstractEntity<?> getEntityObj() {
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
