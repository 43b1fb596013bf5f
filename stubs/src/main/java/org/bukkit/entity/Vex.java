// Stand-in for org.bukkit.entity.Vex, from the Paper API: only what Elements calls.
package org.bukkit.entity;

import org.bukkit.Location;

/**
 * Extends Mob directly, while Bukkit's Vex extends Monster.
 */
public interface Vex extends org.bukkit.entity.Mob {
    void setSummoner(Mob summoner);
    void setBound(Location bound);
    void setLimitedLifetime(boolean limited);
    void setLimitedLifetimeTicks(int ticks);
}
