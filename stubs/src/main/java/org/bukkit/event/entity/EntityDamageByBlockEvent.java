// Stand-in for org.bukkit.event.entity.EntityDamageByBlockEvent, from the Paper API: only what Elements calls.
package org.bukkit.event.entity;

import org.bukkit.block.Block;
import org.bukkit.damage.DamageSource;
import org.bukkit.entity.Entity;

/** Shares EntityDamageEvent's handler list, so EntityDamageEvent listeners see it too. */
public class EntityDamageByBlockEvent extends EntityDamageEvent {
    private final Block damager;

    public EntityDamageByBlockEvent(Block damager, Entity damagee, DamageCause cause, DamageSource damageSource,
                                    double damage, double finalDamage) {
        super(damagee, cause, damageSource, damage, finalDamage);
        this.damager = damager;
    }

    public Block getDamager() { return this.damager; }
}
