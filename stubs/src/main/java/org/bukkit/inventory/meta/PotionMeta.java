// Stand-in for org.bukkit.inventory.meta.PotionMeta, from the Paper API: only what Elements calls.
package org.bukkit.inventory.meta;

import org.bukkit.Color;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionType;

public interface PotionMeta extends ItemMeta {
    void setBasePotionType(PotionType type);

    // Returns whether the effects changed; overwrite replaces an effect of the same type.
    boolean addCustomEffect(PotionEffect effect, boolean overwrite);

    void setColor(Color color);
}
