/*
 * Registry of world managers indexed by id, by world key and by concrete class, with iteration in
 * registration order. Registration also hooks managers that are listeners into the plugin manager,
 * and tryJoinAny scans the registered managers to route a player into a boss world.
 */
package dev.evvivio.elements.world;

import com.google.common.base.Preconditions;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.world.custom.AbstractWorldManager;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.checkerframework.checker.nullness.qual.Nullable;
import org.jetbrains.annotations.ApiStatus;

public class WorldManagerContainer implements Iterable<AbstractWorldManager> {

    private final ElementsManager manager;

    /**
     * Insertion order here fixes the order used by iterator, getWorlds and tryJoinAny.
     */
    private final Map<String, AbstractWorldManager> worlds = new LinkedHashMap<>();
    private final Map<NamespacedKey, AbstractWorldManager> worldsByKey = new HashMap<>();
    private final Map<Class<?>, AbstractWorldManager> worldsByClass = new HashMap<>();

    public WorldManagerContainer(ElementsManager manager) {
        this.manager = manager;
    }

    @ApiStatus.Internal
    @SuppressWarnings("unused")
    public void registerBuiltin() {
    }

    public void registerContainer(AbstractWorldManager manager) {
        // A duplicate id throws before any map changes; a repeated world key or class replaces the
        // earlier entry in those maps, so getWorld(Class) returns the last registered manager of
        // that class.
        Preconditions.checkArgument(!this.worlds.containsKey(manager.getId()), "Dimension container with id %s is already registered", manager.getId());
        this.worlds.put(manager.getId(), manager);
        this.worldsByKey.put(manager.getWorldKey(), manager);
        worldsByClass.put(manager.getClass(), manager);

        if (manager instanceof Listener) {
            Bukkit.getPluginManager().registerEvents((Listener) manager, this.manager.getPlugin());
        }
    }

    public @Nullable AbstractWorldManager getWorld(String id) {
        return this.worlds.get(id);
    }

    public @Nullable AbstractWorldManager getWorld(NamespacedKey worldKey) {
        return this.worldsByKey.get(worldKey);
    }

    @SuppressWarnings("unchecked")
    public <T extends AbstractWorldManager> T getWorld(Class<T> clazz) {
        AbstractWorldManager world = worldsByClass.get(clazz);
        // The lookup needs the exact class; if none is registered the cast yields null and
        // checkNotNull throws.
        return Preconditions.checkNotNull((T) clazz.cast(world), "Invalid world class specified: %s", clazz.getName());
    }

    public Collection<AbstractWorldManager> getWorlds() {
        return Collections.unmodifiableCollection(this.worlds.values());
    }

    /**
     * Picks the first manager of the given type, in registration order, whose canJoin passes. If
     * none pass, the last manager of that type still gets tryJoin. If none is registered, nothing
     * happens.
     */
    public void tryJoinAny(Class<? extends AbstractBossWorldManager> clazz, Player player) {
        AbstractBossWorldManager bossManager = null;
        for (AbstractWorldManager manager : this) {
            if (!clazz.isInstance(manager)) {
                continue;
            }

            bossManager = (AbstractBossWorldManager) manager;
            if (bossManager.canJoin(player)) {
                break;
            }
        }

        if (bossManager != null) {
            bossManager.tryJoin(player);
        }
    }

    @Override
    public Iterator<AbstractWorldManager> iterator() {
        return this.worlds.values().iterator();
    }
}
