// Stand-in for org.bukkit.entity.Damageable, from the Paper API: only what Elements calls.
package org.bukkit.entity;

import org.bukkit.damage.DamageSource;

public interface Damageable extends org.bukkit.entity.Entity {
    double getHealth();
    void setHealth(double health);
    double getMaxHealth();
    void damage(double amount);
    void damage(double amount, Entity source);
    void damage(double amount, DamageSource source);
}
