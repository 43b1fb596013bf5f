// Stand-in for org.bukkit.entity.Snowman, from the Paper API: only what Elements calls.
package org.bukkit.entity;

/**
 * Extends Mob directly, while Bukkit's Snowman extends Golem.
 */
public interface Snowman extends org.bukkit.entity.Mob {
}
