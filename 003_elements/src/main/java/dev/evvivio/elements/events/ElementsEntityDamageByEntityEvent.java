/*
 * Damage event for a plugin entity hurt by another entity, adding the non-null damager and a
 * critical-hit flag to ElementsEntityDamageEvent, whose handler list it uses through the inherited
 * getHandlers.
 */
package dev.evvivio.elements.events;

import dev.evvivio.elements.entities.AbstractEntity;

import org.bukkit.damage.DamageSource;
import org.bukkit.entity.Entity;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.checkerframework.checker.nullness.qual.NonNull;

public class ElementsEntityDamageByEntityEvent extends ElementsEntityDamageEvent {

    private final Entity damager;
    private final boolean critical;

    public ElementsEntityDamageByEntityEvent(@NonNull EntityDamageByEntityEvent event, @NonNull AbstractEntity<?> entityObj) {
        // Damage comes from the source's final value, so a base of 10 with a 4-point reduction
        // arrives as 6; the critical flag and damager are copied as is, and cancel state follows.
        this(event.getEntity(), event.getCause(), event.getDamageSource(), event.getFinalDamage(), event.getDamager(), event.isCritical(), entityObj);
        this.setCancelled(event.isCancelled());
    }

    public ElementsEntityDamageByEntityEvent(@NonNull Entity damagee,
                                             EntityDamageEvent.@NonNull DamageCause cause,
                                             @NonNull DamageSource damageSource,
                                             double damage,
                                             @NonNull Entity damager,
                                             boolean critical,
                                             @NonNull AbstractEntity<?> entityObj) {
        super(damagee, cause, damageSource, damage, entityObj);
        this.damager = damager;
        this.critical = critical;
    }

    public @NonNull Entity getDamager() {
        return this.damager;
    }

    /**
     * Returns the flag captured at construction; nothing here recomputes it.
     */
    public boolean isCritical() {
        return this.critical;
    }
}
