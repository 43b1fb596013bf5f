// Stand-in for org.bukkit.entity.Salmon, from the Paper API: only what Elements calls.
package org.bukkit.entity;

/**
 * Extends Mob directly, while Bukkit's Salmon extends Fish.
 */
public interface Salmon extends org.bukkit.entity.Mob {
}
