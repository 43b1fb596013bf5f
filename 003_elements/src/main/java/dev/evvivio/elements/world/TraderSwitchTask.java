/*
 * Rotates hub traders on a one-minute timer once a configured goal is finished. Each run counts a
 * delay down to spawn one trader at the configured hub position, then counts a stay down before
 * removing it and restarting the delay. Both counters live in the manager's persistent data
 * container, not in fields. Traders come from a shuffled queue that is refilled only when empty,
 * so each configured trader comes up once per round before any repeats.
 */
package dev.evvivio.elements.world;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.config.BuiltinConfigKeys;
import dev.evvivio.elements.config.HubConfig;
import dev.evvivio.elements.entities.AbstractEntity;
import dev.evvivio.elements.goals.AbstractGoal;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Queue;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.util.Vector;
import org.jetbrains.annotations.ApiStatus;

@ApiStatus.Internal
public class TraderSwitchTask implements Runnable {

    // task is always running with 1 minute interval
    private static final int TICK_INTERVAL = 20 * 60;

    private final ElementsManager manager;

    /**
     * Traders left in the current round: pollEntity takes from the front, and the despawn pass
     * drops the trader it removed.
     */
    private final Queue<AbstractEntity<?>> entities = new ArrayDeque<>();
    private List<AbstractEntity<?>> allEntities = List.of();

    private final NamespacedKey delayKey;
    private final NamespacedKey stayKey;

    private BukkitTask task;

    public TraderSwitchTask(ElementsManager manager) {
        this.manager = manager;
        this.delayKey = new NamespacedKey(manager.getPlugin(), "trader_switcher/delay");
        this.stayKey = new NamespacedKey(manager.getPlugin(), "trader_switcher/stay");
    }

    /**
     * Does nothing while a timer exists, when no required goal is configured, or when that goal is
     * unknown or unfinished; the first run comes one interval after scheduling.
     */
    public void tryStart() {
        synchronized (this) {
            if (this.task != null) {
                return;
            }

            HubConfig.TraderSwitcherConfig traderSwitchConfig = this.manager.getConfig(BuiltinConfigKeys.CONFIG_HUB).getTraderSwitcher();
            String requiredGoalId = traderSwitchConfig.getRequiredGoal();
            if (requiredGoalId == null) {
                return;
            }

            AbstractGoal goal = this.manager.getGoals().getGoal(requiredGoalId);
            if (goal != null && goal.isFinished()) {
                this.task = Bukkit.getScheduler().runTaskTimer(this.manager.getPlugin(), this, TICK_INTERVAL, TICK_INTERVAL);
            }
        }
    }

    public void tryStop() {
        synchronized (this) {
            if (this.task != null) {
                this.task.cancel();
                this.task = null;
            }
        }
    }

    /**
     * Config ids that resolve to no entity are dropped, so the list can be shorter than the config
     * or empty.
     */
    private void refreshAllEntities() {
        HubConfig.TraderSwitcherConfig traderSwitchConfig = this.manager.getConfig(BuiltinConfigKeys.CONFIG_HUB).getTraderSwitcher();
        this.allEntities = traderSwitchConfig.getTraders().stream()
                .map(this.manager.getEntities()::getEntity)
                .filter(Objects::nonNull)
                .collect(Collectors.toList());
        Collections.shuffle(this.allEntities, ThreadLocalRandom.current());
    }

    private void refreshEntities() {
        this.refreshAllEntities();
        this.entities.addAll(this.allEntities);
    }

    private AbstractEntity<?> pollEntity() {
        if (this.entities.isEmpty()) {
            this.refreshEntities();
        }
        // If the refill found no traders, remove throws NoSuchElementException.
        return this.entities.remove();
    }

    private Location getSpawnLocation() {
        HubConfig.TraderSwitcherConfig traderSwitchConfig = this.manager.getConfig(BuiltinConfigKeys.CONFIG_HUB).getTraderSwitcher();
        World hubWorld = this.manager.getHubWorld().getWorld();
        return traderSwitchConfig.getPosition().toLocation(hubWorld);
    }

    /**
     * With force false only a missing stay is seeded and the delay is left alone, so a first run
     * reads delay 0; with force true both counters restart from config.
     */
    private void refreshMinutes(boolean force) {
        HubConfig.TraderSwitcherConfig traderSwitchConfig = this.manager.getConfig(BuiltinConfigKeys.CONFIG_HUB).getTraderSwitcher();

        PersistentDataContainer dataContainer = this.manager.getPersistentDataContainer();
        if (force) {
            dataContainer.set(this.delayKey, PersistentDataType.INTEGER, traderSwitchConfig.getDelayMinutes());
        }
        if (force || !dataContainer.has(this.stayKey)) {
            dataContainer.set(this.stayKey, PersistentDataType.INTEGER, traderSwitchConfig.getStayMinutes());
        }
    }

    private int getDelay() {
        PersistentDataContainer dataContainer = this.manager.getPersistentDataContainer();
        // An absent delay reads as 0 and is decremented to -1, so nothing spawns until a forced
        // refresh stores the configured delay.
        return Objects.requireNonNullElse(dataContainer.get(this.delayKey, PersistentDataType.INTEGER), 0);
    }

    private void setDelay(int delay) {
        PersistentDataContainer dataContainer = this.manager.getPersistentDataContainer();
        dataContainer.set(this.delayKey, PersistentDataType.INTEGER, delay);
    }

    private int getStay() {
        PersistentDataContainer dataContainer = this.manager.getPersistentDataContainer();
        return Objects.requireNonNull(dataContainer.get(this.stayKey, PersistentDataType.INTEGER));
    }

    private void setStay(int stay) {
        PersistentDataContainer dataContainer = this.manager.getPersistentDataContainer();
        dataContainer.set(this.stayKey, PersistentDataType.INTEGER, stay);
    }

    @Override
    public void run() {
        this.refreshMinutes(false);

        // delay
        int delay = this.getDelay() - 1;
        this.setDelay(delay);
        if (delay > 0) {
            return;
        }

        // Only the exact step to 0 spawns, so a stored delay of 0 or less skips spawning for that
        // cycle.
        if (delay == 0) {
            // spawn trader
            AbstractEntity<?> entityObj = this.pollEntity();

            Entity entity = entityObj.spawn(this.getSpawnLocation());
            Bukkit.broadcast(this.manager.getPrefix().append(Component.translatable("elements.message.trader-switcher.spawned", entityObj.getName())));

            // the trader isn't saved with the world
            entity.setPersistent(false);
        }

        int stay = this.getStay();
        this.setStay(stay - 1);
        // Tests the value read before the decrement, so the reset happens on the run that finds 0
        // or less.
        if (stay > 0) {
            return;
        }

        this.refreshMinutes(true);
        if (this.entities.isEmpty()) {
            this.refreshEntities();
        } else {
            this.refreshAllEntities();
        }

        Location spawnLoc = this.getSpawnLocation();
        for (AbstractEntity<?> entityObj : this.allEntities) {
            // The epsilon radius limits the search to the spawn point itself, and isEntity keeps
            // only this trader's entities.
            Collection<? extends Entity> nearbyEntities = spawnLoc.getWorld().getNearbyEntitiesByType(
                    entityObj.getEntityClass(), spawnLoc, Vector.getEpsilon());
            for (Entity entity : nearbyEntities) {
                if (!entityObj.isEntity(entity)) {
                    continue;
                }

                entity.remove();
                Bukkit.broadcast(this.manager.getPrefix().append(Component.translatable("elements.message.trader-switcher.despawned", entityObj.getName())));
                // Keeps the despawned trader from coming straight back when the queue was just
                // refilled above.
                this.entities.remove(entityObj);
            }
        }
    }
}
