/*
 * Keeps server-wide counters for opened loot boxes, killed bosses, caught fish and used life
 * fruits as integers in the manager's persistent data container. It also caches each player's name
 * by UUID and maintains TrackedLeaderboards. The boards are registered in onInit and seeded from
 * every player data file. After that, level and skill events call tryUpdate, join, quit and world
 * selection mark players dirty, and every 30 ticks unsetDirty runs on each board. Counter and name
 * changes mark the ServerStats entity dirty. The handler and its leaderboard container are
 * registered as Bukkit services when constructed.
 */
package dev.evvivio.elements.listener;

import com.destroystokyo.paper.event.server.ServerTickEndEvent;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.config.CommunityCenterConfig;
import dev.evvivio.elements.config.ConfigKeys24;
import dev.evvivio.elements.entities.AbstractBossEntity;
import dev.evvivio.elements.entities.builtin.stats.ServerStats;
import dev.evvivio.elements.events.ElementsEntityDeathEvent;
import dev.evvivio.elements.events.ElementsLevelLostEvent;
import dev.evvivio.elements.events.ElementsLevelObtainedEvent;
import dev.evvivio.elements.events.ElementsLevelSpentEvent;
import dev.evvivio.elements.events.ElementsLifeFruitUseEvent;
import dev.evvivio.elements.events.ElementsMysteryPotAddEvent;
import dev.evvivio.elements.events.ElementsPlayerWorldSelectEvent;
import dev.evvivio.elements.events.ElementsPostInitializeEvent;
import dev.evvivio.elements.events.ElementsSkillExpEvent;
import dev.evvivio.elements.skills.AbstractSkill;
import dev.evvivio.elements.stats.LeaderboardContainer;
import dev.evvivio.elements.stats.TrackedLeaderboard;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.server.MinecraftServer;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.ServicePriority;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StatsHandler implements Listener {

    private static final Logger LOGGER = LoggerFactory.getLogger("Elements");

    private final ElementsManager manager;

    /**
     * Each key names one integer counter stored in the manager's container.
     */
    private final NamespacedKey openedLootBoxesKey, killedBossesKey, caughtFishesKey, usedLifeFruitsKey;
    /**
     * Holds a nested container that maps player UUID keys to their last login name.
     */
    private final NamespacedKey cachedNamesKey;

    /**
     * Boards are only added in onInit, after the post-initialize event.
     */
    private final LeaderboardContainer leaderboards;

    public StatsHandler(ElementsManager manager) {
        this.manager = manager;

        this.openedLootBoxesKey = new NamespacedKey(manager.getPlugin(), "stats/opened_loot_boxes");
        this.killedBossesKey = new NamespacedKey(manager.getPlugin(), "stats/killed_bosses");
        this.caughtFishesKey = new NamespacedKey(manager.getPlugin(), "stats/caught_fishes");
        this.usedLifeFruitsKey = new NamespacedKey(manager.getPlugin(), "stats/used_life_fruits");

        this.cachedNamesKey = new NamespacedKey(manager.getPlugin(), "cached_names");

        this.leaderboards = new LeaderboardContainer();

        // Both services are registered at construction, so they can be looked up before any
        // leaderboard exists.
        Bukkit.getServicesManager().register(StatsHandler.class, this,
                manager.getPlugin(), ServicePriority.Normal);
        Bukkit.getServicesManager().register(LeaderboardContainer.class, leaderboards,
                manager.getPlugin(), ServicePriority.Normal);
    }

    /**
     * A counter that was never written reads as 0.
     */
    private int getServerStat(NamespacedKey key) {
        PersistentDataContainer data = this.manager.getPersistentDataContainer();
        Integer count = data.get(key, PersistentDataType.INTEGER);
        return Objects.requireNonNullElse(count, 0);
    }

    /**
     * A read-modify-write of the stored value, followed by marking ServerStats dirty so the change
     * is noticed.
     */
    private void incrementServerStat(NamespacedKey key) {
        PersistentDataContainer data = this.manager.getPersistentDataContainer();
        data.set(key, PersistentDataType.INTEGER, this.getServerStat(key) + 1);

        this.manager.getEntities().getEntity(ServerStats.class).setDirty();
    }

    public int getOpenedLootBoxes() {
        return this.getServerStat(this.openedLootBoxesKey);
    }

    public int getKilledBosses() {
        return this.getServerStat(this.killedBossesKey);
    }

    public int getCaughtFishes() {
        return this.getServerStat(this.caughtFishesKey);
    }

    public int getUsedLifeFruits() {
        return this.getServerStat(this.usedLifeFruitsKey);
    }

    /**
     * At MONITOR priority with ignoreCancelled, this counts only additions that stay uncancelled
     * after all other handlers.
     */
    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onMysteryAdd(ElementsMysteryPotAddEvent event) {
        this.incrementServerStat(this.openedLootBoxesKey);
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onBoss(ElementsEntityDeathEvent event) {
        // Only deaths of boss entities are counted.
        if (event.getEntityObj() instanceof AbstractBossEntity) {
            this.incrementServerStat(this.killedBossesKey);
        }
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onFish(PlayerFishEvent event) {
        // Other fishing states, such as casting or reeling in nothing, are not counted.
        if (event.getState() == PlayerFishEvent.State.CAUGHT_FISH) {
            this.incrementServerStat(this.caughtFishesKey);
        }
    }

    /**
     * Unlike the other counters, this one has no ignoreCancelled, so it counts cancelled uses as
     * well.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onLifeFruitUse(ElementsLifeFruitUseEvent event) {
        this.incrementServerStat(this.usedLifeFruitsKey);
    }

    @EventHandler
    public void onLogin(PlayerLoginEvent event) {
        // The nested container is fetched, or a new empty one is created on the first login ever
        // recorded.
        PersistentDataContainer cachedNames = this.manager.getPersistentDataContainer()
                .get(this.cachedNamesKey, PersistentDataType.TAG_CONTAINER);
        if (cachedNames == null) {
            cachedNames = this.manager.getPersistentDataContainer().getAdapterContext().newPersistentDataContainer();
        }

        // The key is the UUID string in the minecraft namespace, and the name is overwritten on
        // every login, so renames replace the old entry.
        NamespacedKey playerIdKey = NamespacedKey.minecraft(event.getPlayer().getUniqueId().toString());
        cachedNames.set(playerIdKey, PersistentDataType.STRING, event.getPlayer().getName());

        // the container is a copy, so it has to be written back
        this.manager.getPersistentDataContainer().set(this.cachedNamesKey, PersistentDataType.TAG_CONTAINER, cachedNames);
        this.manager.getEntities().getEntity(ServerStats.class).setDirty();
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        UUID playerId = event.getPlayer().getUniqueId();
        // When updatePlayer returns false, the player is marked dirty on that board instead.
        for (TrackedLeaderboard leaderboard : this.leaderboards) {
            if (!leaderboard.updatePlayer(playerId)) {
                leaderboard.setDirty(playerId);
            }
        }
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        // Leaving marks the player dirty on every board.
        for (TrackedLeaderboard leaderboard : this.leaderboards) {
            leaderboard.setDirty(event.getPlayer().getUniqueId());
        }
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onWorldSelect(ElementsPlayerWorldSelectEvent event) {
        for (TrackedLeaderboard leaderboard : this.leaderboards) {
            leaderboard.setDirty(event.getPlayer().getUniqueId());
        }
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onSkill(ElementsSkillExpEvent event) {
        // The skill board is only touched when the level actually changed, and its id must match
        // the "skill_" + id used in onInit.
        if (event.getNewLevel() != event.getPreviousLevel()) {
            this.leaderboards.tryUpdate("skill_" + event.getSkill().getId(), event.getPlayer());
        }
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onLevelsLost(ElementsLevelLostEvent event) {
        // The ids passed to tryUpdate here and below must equal those registered in onInit.
        this.leaderboards.tryUpdate("lost_levels", event.getPlayer());
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onLevelsObtained(ElementsLevelObtainedEvent event) {
        this.leaderboards.tryUpdate("obtained_levels", event.getPlayer());
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onLevelsSpent(ElementsLevelSpentEvent event) {
        this.leaderboards.tryUpdate("spent_levels", event.getPlayer());
    }

    @EventHandler
    public void onInit(ElementsPostInitializeEvent event) {
        CommunityCenterConfig config = this.manager.getConfig(ConfigKeys24.CONFIG_COMMUNITY_CENTER);

        for (AbstractSkill skill : this.manager.getSkills()) {
            // Skills with no entry in the community center config get no leaderboard.
            CommunityCenterConfig.LeaderboardConfig lbConfig = config.skillLeaderboards().get(skill.getId());
            if (lbConfig == null) {
                continue;
            }

            // This board ranks players by their current level in this skill, with a length taken
            // from the config.
            this.leaderboards.registerLeaderboard(new TrackedLeaderboard("skill_" + skill.getId(),
                    lbConfig.length(), player -> this.manager.getSkills().getSkillLevel(player, skill)));
        }

        this.leaderboards.registerLeaderboard(new TrackedLeaderboard("lost_levels",
                config.lostLevelLeaderboard().length(),
                player -> this.manager.getPlayerWorld().getTotalLostLevels(player)));
        this.leaderboards.registerLeaderboard(new TrackedLeaderboard("spent_levels",
                config.spentLevelLeaderboard().length(),
                player -> this.manager.getPlayerWorld().getTotalSpentLevels(player)));
        this.leaderboards.registerLeaderboard(new TrackedLeaderboard("obtained_levels",
                config.earnedLevelLeaderboard().length(),
                player -> this.manager.getPlayerWorld().getTotalObtainedLevels(player)));

        // Every regular file named "<uuid>.dat" in the player data directory yields one UUID.
        // Names that do not parse, such as "abc.dat", map to null and are filtered out.
        Path dataDir = MinecraftServer.getServer().playerDataStorage.getPlayerDir().toPath();
        List<UUID> playerIds;
        try (Stream<Path> list = Files.list(dataDir)) {
            playerIds = list.filter(Files::isRegularFile
            ).map(path -> path.getFileName().toString()
            ).filter(fileName -> fileName.endsWith(".dat")
            ).map(fileName -> {
                // Strips the four-character ".dat" suffix to leave the UUID text.
                String playerIdStr = fileName.substring(0, fileName.length() - ".dat".length());
                try {
                    return UUID.fromString(playerIdStr);
                } catch (IllegalArgumentException ignored) {
                    return null;
                }
            }).filter(Objects::nonNull
            ).toList();
        } catch (IOException exception) {
            // A failure to list the directory is rethrown unchecked, and no board is seeded.
            throw new RuntimeException(exception);
        }

        // More than 50 players adds a note that seeding may be slow.
        LOGGER.info("Updating leaderboards for {} players{}...",
                playerIds.size(), playerIds.size() > 50
                        ? ", this may take some time"
                        : "");

        // Every registered board is filled with the full list of known players.
        for (TrackedLeaderboard leaderboard : this.leaderboards) {
            leaderboard.updatePlayers(playerIds);
        }
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onTickEnd(ServerTickEndEvent event) {
        // Runs on ticks whose number is a multiple of 30 (0, 30, 60 and so on) and returns early
        // on all others.
        if (event.getTickNumber() % 30 != 0) {
            return;
        }

        for (TrackedLeaderboard leaderboard : this.leaderboards) {
            leaderboard.unsetDirty();
        }
    }
}
