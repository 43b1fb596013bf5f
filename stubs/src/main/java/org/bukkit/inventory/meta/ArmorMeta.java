// Stand-in for org.bukkit.inventory.meta.ArmorMeta, from the Paper API: only what Elements calls.
package org.bukkit.inventory.meta;

import org.bukkit.inventory.meta.trim.ArmorTrim;

public interface ArmorMeta extends ItemMeta {
    boolean hasTrim();

    ArmorTrim getTrim();

    void setTrim(ArmorTrim trim);
}
