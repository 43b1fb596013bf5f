// Stand-in for org.bukkit.inventory.meta.FireworkMeta, from the Paper API: only what Elements calls.
package org.bukkit.inventory.meta;

import org.bukkit.FireworkEffect;

public interface FireworkMeta extends ItemMeta {
    void addEffect(FireworkEffect effect);
}
