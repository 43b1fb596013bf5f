// Stand-in for org.bukkit.entity.TropicalFish, from the Paper API: only what Elements calls.
package org.bukkit.entity;

import org.bukkit.DyeColor;

/**
 * Extends Mob directly, while Bukkit's TropicalFish extends Fish.
 */
public interface TropicalFish extends org.bukkit.entity.Mob {
    void setBodyColor(DyeColor color);
    void setPattern(Pattern pattern);
    void setPatternColor(DyeColor color);

    public enum Pattern {
        KOB;
    }
}
