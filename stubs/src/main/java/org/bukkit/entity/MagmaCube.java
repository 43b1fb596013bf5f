// Stand-in for org.bukkit.entity.MagmaCube, from the Paper API: only what Elements calls.
package org.bukkit.entity;

/**
 * Extends Mob directly, while Bukkit's MagmaCube extends Slime.
 */
public interface MagmaCube extends org.bukkit.entity.Mob {
    int getSize();
    void setSize(int size);
}
