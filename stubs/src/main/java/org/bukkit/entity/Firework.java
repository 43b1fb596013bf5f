// Stand-in for org.bukkit.entity.Firework, from the Paper API: only what Elements calls.
package org.bukkit.entity;

import org.bukkit.inventory.meta.FireworkMeta;

public interface Firework extends org.bukkit.entity.Projectile {
    void setFireworkMeta(FireworkMeta meta);
    void setTicksToDetonate(int ticks);
}
