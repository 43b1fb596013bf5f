// Stand-in for org.bukkit.inventory.meta.SkullMeta, from the Paper API: only what Elements calls.
package org.bukkit.inventory.meta;

import com.destroystokyo.paper.profile.PlayerProfile;

public interface SkullMeta extends ItemMeta {
    void setPlayerProfile(PlayerProfile profile);
}
