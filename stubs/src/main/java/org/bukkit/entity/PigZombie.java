// Stand-in for org.bukkit.entity.PigZombie, from the Paper API: only what Elements calls.
package org.bukkit.entity;

/**
 * Extends Mob directly, while Bukkit's PigZombie extends Zombie.
 */
public interface PigZombie extends org.bukkit.entity.Mob {
    void setAnger(int anger);
    void setAngry(boolean angry);
}
