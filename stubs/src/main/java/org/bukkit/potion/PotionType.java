// Stand-in for org.bukkit.potion.PotionType, from the Paper API: only what Elements calls.
package org.bukkit.potion;

public enum PotionType {
    HEALING;
}
