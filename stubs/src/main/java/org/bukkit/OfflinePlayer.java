// Stand-in for org.bukkit.OfflinePlayer, from the Paper API: only what Elements calls.
package org.bukkit;

import java.util.UUID;
import org.bukkit.entity.Player;

public interface OfflinePlayer {
    String getName();
    UUID getUniqueId();
    boolean hasPlayedBefore();
    boolean isOnline();
    Player getPlayer();
}
