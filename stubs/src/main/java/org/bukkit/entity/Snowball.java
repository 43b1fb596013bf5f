// Stand-in for org.bukkit.entity.Snowball, from the Paper API: only what Elements calls.
package org.bukkit.entity;

/**
 * Bukkit's Snowball is a ThrowableProjectile, not only a Projectile.
 */
public interface Snowball extends org.bukkit.entity.Projectile {
}
