// Stand-in for org.bukkit.event.entity.EntityDamageEvent, from the Paper API: only what Elements calls.
package org.bukkit.event.entity;

import org.bukkit.damage.DamageSource;
import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

/**
 * damage is the base damage, finalDamage what is left after the server's modifiers (armour and such); the
 * firing server passes both and applies getFinalDamage(). setDamage keeps the modifiers' ratio, so 0 makes both 0.
 */
public class EntityDamageEvent extends EntityEvent implements Cancellable {
    private static final HandlerList HANDLERS = new HandlerList();
    private final DamageCause cause;
    private final DamageSource damageSource;
    private double damage;
    private double finalDamage;
    private boolean cancelled;

    public EntityDamageEvent(Entity damagee, DamageCause cause, DamageSource damageSource, double damage) {
        this(damagee, cause, damageSource, damage, damage);
    }

    public EntityDamageEvent(Entity damagee, DamageCause cause, DamageSource damageSource, double damage, double finalDamage) {
        super(damagee);
        this.cause = cause;
        this.damageSource = damageSource;
        this.damage = damage;
        this.finalDamage = finalDamage;
    }

    public DamageCause getCause() { return this.cause; }

    public DamageSource getDamageSource() { return this.damageSource; }

    public double getDamage() { return this.damage; }

    public void setDamage(double damage) {
        this.finalDamage = this.damage == 0 ? damage : this.finalDamage * damage / this.damage;
        this.damage = damage;
    }

    public double getFinalDamage() { return this.finalDamage; }

    @Override
    public boolean isCancelled() { return this.cancelled; }

    @Override
    public void setCancelled(boolean cancel) { this.cancelled = cancel; }

    @Override
    public HandlerList getHandlers() { return HANDLERS; }

    public static HandlerList getHandlerList() { return HANDLERS; }

    public enum DamageCause {
        CUSTOM, ENTITY_ATTACK, PROJECTILE, VOID
    }
}
