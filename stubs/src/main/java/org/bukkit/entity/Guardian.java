// Stand-in for org.bukkit.entity.Guardian, from the Paper API: only what Elements calls.
package org.bukkit.entity;

/**
 * Extends Mob directly, while Bukkit's Guardian extends Monster.
 */
public interface Guardian extends org.bukkit.entity.Mob {
}
