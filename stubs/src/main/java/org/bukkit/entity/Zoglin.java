// Stand-in for org.bukkit.entity.Zoglin, from the Paper API: only what Elements calls.
package org.bukkit.entity;

/**
 * Extends Mob directly, while Bukkit's Zoglin extends Monster.
 */
public interface Zoglin extends org.bukkit.entity.Mob {
}
