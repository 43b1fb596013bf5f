// Stand-in for org.bukkit.event.entity.EntityDamageByEntityEvent, from the Paper API: only what Elements calls.
package org.bukkit.event.entity;

import org.bukkit.damage.DamageSource;
import org.bukkit.entity.Entity;

/** Shares EntityDamageEvent's handler list, so EntityDamageEvent listeners see it too. */
public class EntityDamageByEntityEvent extends EntityDamageEvent {
    private final Entity damager;
    private final boolean critical;

    public EntityDamageByEntityEvent(Entity damager, Entity damagee, DamageCause cause, DamageSource damageSource,
                                     double damage, double finalDamage, boolean critical) {
        super(damagee, cause, damageSource, damage, finalDamage);
        this.damager = damager;
        this.critical = critical;
    }

    public Entity getDamager() { return this.damager; }

    public boolean isCritical() { return this.critical; }
}
