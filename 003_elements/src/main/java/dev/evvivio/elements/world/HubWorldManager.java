/*
 * Turns the server's overworld into the hub. The constructor parses the hub schematic from the
 * plugin jar. initialize checks that the server level type is the plugin's "normal" type and that
 * the overworld's logical height is 48, then runs initWorld. On the first start, it writes the
 * init flag, sets gamerules, pastes the schematic around 0,0,0, registers a world-sized protection
 * region, adds the tablist level objective and refreshes sign counts. A finally block runs on
 * every start: it destroys the schematic, loads item displays and entities, initializes goals and
 * fires the initialize event. As a listener, the class also records in the world's persistent data
 * that the game has started.
 */
package dev.evvivio.elements.world;

import com.google.common.base.Preconditions;

import dev.evvivio.cloudcore.util.EntityPosition;
import dev.evvivio.cloudprotections.region.ProtectionFlag;
import dev.evvivio.cloudprotections.region.ProtectionRegion;
import dev.evvivio.cloudprotections.region.area.IProtectionArea;
import dev.evvivio.cloudprotections.region.area.SphericalProtectionArea;
import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.config.BuiltinConfigKeys;
import dev.evvivio.elements.config.HubConfig;
import dev.evvivio.elements.config.ItemDisplayConfig;
import dev.evvivio.elements.dimension.AbstractDimension;
import dev.evvivio.elements.entities.AbstractEntity;
import dev.evvivio.elements.events.ElementsHubEntityInitEvent;
import dev.evvivio.elements.events.ElementsHubItemDisplaysInitEvent;
import dev.evvivio.elements.events.ElementsStartEvent;
import dev.evvivio.elements.events.ElementsWorldInitializeEvent;
import dev.evvivio.elements.util.ItemUtil;
import dev.evvivio.elements.util.world.NbtSchematic;

import io.papermc.paper.math.BlockPosition;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.GameRule;
import org.bukkit.Location;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.scoreboard.Criteria;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.util.Vector;
import org.jetbrains.annotations.ApiStatus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HubWorldManager implements ItemUtil, IWorldManager, Listener {

    private static final Logger LOGGER = LoggerFactory.getLogger("Elements");
    private static final NamespacedKey OVERWORLD_KEY = NamespacedKey.minecraft("overworld");

    private static final String PROTECTIONS_ID = "elements:hub-world";
    /**
     * A high priority with flags covering interaction, building, hunger, explosions and mob
     * spawning.
     */
    private static final int PROTECTIONS_PRIORITY = 1056;
    private static final Set<ProtectionFlag> PROTECTIONS_FLAGS = Set.of(ProtectionFlag.INTERACT, ProtectionFlag.BUILDING,
            ProtectionFlag.HUNGER, ProtectionFlag.EXPLOSION, ProtectionFlag.MOB_SPAWNING);
    /**
     * 65536 blocks, so the sphere covers the whole hub.
     */
    private static final int PROTECTION_RADIUS = 256 * 256; // any big number

    private final ElementsManager manager;
    /**
     * Key whose presence in the world's persistent data means the game has started.
     */
    private final NamespacedKey startedKey;
    private final NamespacedKey initKey;
    /**
     * Tags spawned hub entities with their entity id, so later starts can find them again.
     */
    private final NamespacedKey entityKey;
    private final NbtSchematic schematic;
    private World world;

    public HubWorldManager(ElementsManager manager) {
        this.manager = manager;

        LOGGER.info("Parsing hub schematic...");
        // Try-with-resources closes the jar stream once the schematic is read; an IOException
        // becomes a RuntimeException.
        try (InputStream schematicInput = manager.getPlugin().getResource("schematics/hub.schem")) {
            // A missing resource throws IllegalStateException, which is not caught here.
            Preconditions.checkState(schematicInput != null, "Can't find hub schematic in jar");
            this.schematic = NbtSchematic.readCompressed(schematicInput);
        } catch (IOException exception) {
            throw new RuntimeException("Error while reading schematic input", exception);
        }

        this.startedKey = new NamespacedKey(manager.getPlugin(), "started");
        this.initKey = new NamespacedKey(manager.getPlugin(), "initialized");
        this.entityKey = new NamespacedKey(manager.getPlugin(), "hub/entity");
    }

    @ApiStatus.Internal
    public void initialize() {
        // ensure the plugin's own level type is configured
        String worldType = new NamespacedKey(this.manager.getPlugin(), "normal").asString();
        Preconditions.checkState(Bukkit.getWorldType().equals(worldType),
                "Invalid level type configured in server.properties: %s, expected %s",
                Bukkit.getWorldType(), worldType);

        this.world = Bukkit.getWorld(OVERWORLD_KEY);
        // Checks both that the overworld exists and that it has a logical height of 48.
        Preconditions.checkState(this.world != null && this.world.getLogicalHeight() == 48,
                "Invalid overworld found – was it generated properly?");
        this.initWorld();
    }

    private void initWorld() {
        // skip changes and remaining methods if
        // the world was already generated before
        boolean firstInit = true;
        try {
            if (this.world.getPersistentDataContainer().has(this.initKey)) {
                firstInit = false;
                LOGGER.info("Overworld is already initialized");
                return;
            }
            // The flag is written before the remaining steps, so a failure later on leaves the
            // world marked and later starts skip these steps.
            this.world.getPersistentDataContainer().set(this.initKey, PersistentDataType.BOOLEAN, true);
            this.world.setGameRule(GameRule.DO_WEATHER_CYCLE, false);
            // A random tick speed of -1 turns random ticks off in the hub.
            this.world.setGameRule(GameRule.RANDOM_TICK_SPEED, -1);
            AbstractDimension.applyCommonGamerules(this.world);

            LOGGER.info("Pasting schematic in overworld...");
            Block pasteCenter = this.world.getBlockAt(0, 0, 0);
            this.schematic.placeCenter(pasteCenter);

            LOGGER.info("Creating protection region...");
            this.createProtectionRegion(pasteCenter);

            LOGGER.info("Creating tablist level info...");
            Scoreboard scoreboard = Bukkit.getScoreboardManager().getMainScoreboard();
            // Runs only on the first start, so the objective is registered once for the world's
            // main scoreboard.
            Objective objective = scoreboard.registerNewObjective("elements:level",
                    Criteria.LEVEL, Component.translatable("elements.sidebar.level"));
            objective.setDisplaySlot(DisplaySlot.PLAYER_LIST);

            LOGGER.info("Updating player count signs...");
            for (AbstractDimension dimension : this.manager.getDimensions().getDimensions()) {
                this.manager.getPlayerWorld().updateSignPlayerCount(dimension);
            }
        } finally {
            LOGGER.info("Destroying schematic...");
            // Called on every start, whether or not the schematic was pasted; nothing in this
            // class uses the schematic afterwards.
            this.schematic.destroy();

            // Item displays load before entities, and both load before goals are initialized and
            // the event fires.
            this.loadItemDisplays(firstInit);
            this.loadEntities(firstInit);

            this.manager.getGoals().initialize();

            new ElementsWorldInitializeEvent(this.world, this, firstInit).callEvent();
        }
    }

    private void createProtectionRegion(Block center) {
        IProtectionArea area = new SphericalProtectionArea(center, PROTECTION_RADIUS);
        ProtectionRegion region = new ProtectionRegion(PROTECTIONS_ID, area,
                PROTECTIONS_PRIORITY, Set.of(), PROTECTIONS_FLAGS);
        this.manager.getProtections().updateRegions(regions ->
                regions.put(region.getId(), region));
    }

    @ApiStatus.Internal
    public void loadItemDisplays(boolean firstInit) {
        HubConfig hubConfig = this.manager.getConfig(BuiltinConfigKeys.CONFIG_HUB);

        ElementsHubItemDisplaysInitEvent event = new ElementsHubItemDisplaysInitEvent(
                this.manager, this);
        // On the first start the event is not cancelled. On later starts it begins cancelled
        // unless the config asks to always spawn item displays.
        event.setCancelled(!firstInit && !hubConfig.isAlwaysSpawnItemDisplays());
        if (!event.callEvent()) {
            return;
        }

        Map<BlockPosition, ItemDisplayConfig> itemDisplays = hubConfig.getItemDisplays();

        LOGGER.info("Loading {} item displays...", itemDisplays.size());
        for (Map.Entry<BlockPosition, ItemDisplayConfig> entry : itemDisplays.entrySet()) {
            entry.getValue().trySpawn(this.manager, this.world, entry.getKey(), null);
        }
    }

    @ApiStatus.Internal
    public void loadEntities(boolean firstInit) {
        HubConfig hubConfig = this.manager.getConfig(BuiltinConfigKeys.CONFIG_HUB);

        ElementsHubEntityInitEvent event = new ElementsHubEntityInitEvent(this.manager, this);
        event.setCancelled(!firstInit && !hubConfig.isAlwaysSpawnEntities());
        if (!event.callEvent()) {
            return;
        }

        Map<String, EntityPosition> entitiesRaw = hubConfig.getEntities();
        LOGGER.info("Loading {} entities...", entitiesRaw.size());

        for (Map.Entry<String, EntityPosition> entry : entitiesRaw.entrySet()) {
            Location spawnLoc = entry.getValue().toLocation(this.world);
            AbstractEntity<?> entity = this.manager.getEntities().getEntity(entry.getKey());
            if (entity == null) {
                LOGGER.warn("Can't resolve entity for id {} (for position {} {} {})", entry.getKey(),
                        spawnLoc.blockX(), spawnLoc.blockY(), spawnLoc.blockZ());
                continue;
            }

            // The check waits for the position's chunk to load, because entities in an unloaded
            // chunk would not be found and would be spawned again.
            this.world.getChunkAtAsync(spawnLoc).thenRun(() -> {
                // The search box is only epsilon wide, so a matching entity must stand exactly at
                // the configured spot; one that has moved is not found, and a new one is spawned.
                Collection<Entity> nearbyEntities = this.world.getNearbyEntitiesByType(entity.getEntityClass(), spawnLoc,
                        Vector.getEpsilon(), Vector.getEpsilon(), Vector.getEpsilon(), target ->
                                entity.getId().equals(target.getPersistentDataContainer().get(this.entityKey, PersistentDataType.STRING)));
                if (nearbyEntities.isEmpty()) {
                    Entity spawnedEntity = entity.spawn(spawnLoc);
                    spawnedEntity.getPersistentDataContainer().set(this.entityKey, PersistentDataType.STRING, entity.getId());
                    LOGGER.info("Spawned new entity for {} at {} {} {}", entity.getId(),
                            spawnLoc.blockX(), spawnLoc.blockY(), spawnLoc.blockZ());
                }
            });
        }
    }

    /**
     * The spawn position is read from the hub config on each call.
     */
    public Location getSpawnLocation() {
        EntityPosition spawnPos = this.manager.getConfig(BuiltinConfigKeys.CONFIG_HUB).getSpawnPosition();
        return spawnPos.toLocation(this.world);
    }

    /**
     * The state lives in the world's persistent data and survives restarts; only the key's
     * presence counts.
     */
    public boolean hasStarted() {
        return this.world.getPersistentDataContainer().has(this.startedKey);
    }

    /**
     * Passing false removes the key rather than storing false, because hasStarted tests for
     * presence.
     */
    public void setStarted(boolean started) {
        if (started) {
            this.world.getPersistentDataContainer().set(this.startedKey, PersistentDataType.BOOLEAN, true);
        } else {
            this.world.getPersistentDataContainer().remove(this.startedKey);
        }
    }

    @EventHandler
    public void onStart(ElementsStartEvent event) {
        this.setStarted(true);
    }

    @Override
    public ElementsManager getManager() {
        return this.manager;
    }

    @Override
    public World getWorld() {
        return this.world;
    }
}
