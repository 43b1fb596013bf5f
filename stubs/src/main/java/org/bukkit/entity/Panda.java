// Stand-in for org.bukkit.entity.Panda, from the Paper API: only what Elements calls.
package org.bukkit.entity;

/**
 * Extends Mob directly, while Bukkit's Panda extends Animals.
 */
public interface Panda extends org.bukkit.entity.Mob {
}
