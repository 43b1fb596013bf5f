// Stand-in for org.bukkit.entity.Player, from the Paper API: only what Elements calls.
package org.bukkit.entity;

import com.destroystokyo.paper.profile.PlayerProfile;
import io.papermc.paper.math.Position;
import java.util.Map;
import net.kyori.adventure.bossbar.BossBar;
import net.kyori.adventure.text.Component;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.Statistic;
import org.bukkit.block.data.BlockData;

public interface Player extends org.bukkit.entity.HumanEntity, org.bukkit.OfflinePlayer {
    boolean isConnected();
    PlayerProfile getPlayerProfile();
    Component teamDisplayName();
    Iterable<? extends BossBar> activeBossBars();
    boolean isSneaking();
    boolean canSee(Entity entity);
    void setSpectatorTarget(Entity entity);
    int getLevel();
    void setLevel(int level);
    void setExp(float exp);
    void setTotalExperience(int exp);
    void giveExp(int amount, boolean applyMending);
    void giveExpLevels(int amount);
    void incrementStatistic(Statistic statistic, Material material);
    void setRespawnLocation(Location location);
    void playSound(Entity entity, Sound sound, float volume, float pitch);
    void sendMultiBlockChange(Map<? extends Position, BlockData> changes);
}
