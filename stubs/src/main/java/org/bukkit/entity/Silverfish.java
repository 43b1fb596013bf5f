// Stand-in for org.bukkit.entity.Silverfish, from the Paper API: only what Elements calls.
package org.bukkit.entity;

/**
 * Extends Mob directly, while Bukkit's Silverfish extends Monster.
 */
public interface Silverfish extends org.bukkit.entity.Mob {
}
