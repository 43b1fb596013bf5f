/*
 * Damage event for a plugin entity hurt by a block, adding the damaging block, which may be null,
 * to ElementsEntityDamageEvent. It declares no handler list, so the inherited getHandlers
 * dispatches it through the parent's list.
 */
package dev.evvivio.elements.events;

import dev.evvivio.elements.entities.AbstractEntity;

import org.bukkit.block.Block;
import org.bukkit.damage.DamageSource;
import org.bukkit.entity.Entity;
import org.bukkit.event.entity.EntityDamageByBlockEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.checkerframework.checker.nullness.qual.NonNull;
import org.checkerframework.checker.nullness.qual.Nullable;

public class ElementsEntityDamageByBlockEvent extends ElementsEntityDamageEvent {

    private final Block damager;

    /**
     * The source's final damage becomes this event's damage, so modifiers already applied are
     * folded in: a base of 10 reduced to a final 6 starts here as 6. Cancel state is copied
     * afterwards.
     */
    public ElementsEntityDamageByBlockEvent(@NonNull EntityDamageByBlockEvent event, @NonNull AbstractEntity<?> entityObj) {
        this(event.getEntity(), event.getCause(), event.getDamageSource(), event.getFinalDamage(), event.getDamager(), entityObj);
        this.setCancelled(event.isCancelled());
    }

    public ElementsEntityDamageByBlockEvent(@NonNull Entity damagee,
                                            EntityDamageEvent.@NonNull DamageCause cause,
                                            @NonNull DamageSource damageSource,
                                            double damage,
                                            @Nullable Block damager,
                                            @NonNull AbstractEntity<?> entityObj) {
        super(damagee, cause, damageSource, damage, entityObj);
        this.damager = damager;
    }

    /**
     * Null when the source event reported no block.
     */
    public @Nullable Block getDamager() {
        return this.damager;
    }
}
