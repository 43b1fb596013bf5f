/*
 * Base for managers of plugin-made worlds: it binds to a loaded world by key and, on that world's
 * first initialization, marks it, sets game rules, pastes a bundled schematic centered on block
 * 0,0,0 and registers a protection region over it. Later starts find the marker and skip the
 * setup, but initWorld0 and the initialize event run on every start with a flag telling the two
 * cases apart. Subclasses supply the spawn position and may add rules or entities through
 * initWorld0 and pasteSchematic.
 */
package dev.evvivio.elements.world.custom;

import com.google.common.base.Preconditions;

import dev.evvivio.cloudcore.util.BlockBBox;
import dev.evvivio.cloudcore.util.EntityPosition;
import dev.evvivio.cloudprotections.region.ProtectionFlag;
import dev.evvivio.cloudprotections.region.ProtectionRegion;
import dev.evvivio.cloudprotections.region.area.BoxProtectionArea;
import dev.evvivio.cloudprotections.region.area.IProtectionArea;
import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.dimension.AbstractDimension;
import dev.evvivio.elements.events.ElementsWorldInitializeEvent;
import dev.evvivio.elements.util.world.NbtSchematic;
import dev.evvivio.elements.world.IWorldManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.GameRule;
import org.bukkit.Location;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.persistence.PersistentDataType;
import org.checkerframework.checker.nullness.qual.Nullable;
import org.jetbrains.annotations.ApiStatus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractWorldManager implements IWorldManager {

    protected static final Logger LOGGER = LoggerFactory.getLogger("Elements");

    /**
     * Formatted with the full id, so allay_boss/0 gives elements:allay_boss/0-world and each
     * numbered world gets its own region.
     */
    private static final String PROTECTIONS_ID = "elements:%s-world";
    private static final int PROTECTIONS_PRIORITY = 1000 + 50 + 6;
    private static final Set<ProtectionFlag> PROTECTIONS_FLAGS = Set.of(
            ProtectionFlag.INTERACT, ProtectionFlag.BUILDING,
            ProtectionFlag.EXPLOSION, ProtectionFlag.MOB_SPAWNING);
    private static final int INFINITE_PROTECTION_AREA_COORD = 30_000_000;

    protected final ElementsManager manager;
    protected final String id;
    protected final String schematicId;

    protected final NamespacedKey worldKey;
    /**
     * The same key is used in every world; it tells worlds apart because it is stored in each
     * world's own container.
     */
    protected final NamespacedKey initKey;
    protected World world;

    public AbstractWorldManager(ElementsManager manager, String id) {
        this.manager = manager;
        this.id = id;

        // E.g.: allay_boss/0 -> allay_boss
        this.schematicId = id.lastIndexOf('/') == -1 ? id : id.substring(0, id.lastIndexOf('/'));
        this.worldKey = new NamespacedKey(manager.getPlugin(), "custom/" + id);
        this.initKey = new NamespacedKey(manager.getPlugin(), "initialized");
    }

    protected abstract EntityPosition getSpawnPosition();

    protected void initWorld0(boolean firstInit) {
    }

    protected boolean hasSchematic() {
        return true;
    }

    protected ProtectionRegion createProtectionRegion(IProtectionArea area) {
        return new ProtectionRegion(PROTECTIONS_ID.formatted(this.id), area, PROTECTIONS_PRIORITY, Set.of(), PROTECTIONS_FLAGS);
    }

    @ApiStatus.Internal
    public final void initialize() {
        // The world must already be loaded under worldKey, otherwise this throws
        // NullPointerException and nothing is set up.
        this.world = Objects.requireNonNull(Bukkit.getWorld(this.worldKey), "World for " + this.id + " not found");
        this.initWorld();
    }

    private void initWorld() {
        boolean firstInit = true;
        try {
            if (this.world.getPersistentDataContainer().has(this.initKey)) {
                firstInit = false;
                LOGGER.info("World {} is already initialized", this.worldKey);
                return;
            }

            // The marker is written before pasting, so if a later step throws, the next start
            // treats the world as initialized and does not repeat the setup.
            this.world.getPersistentDataContainer().set(this.initKey, PersistentDataType.BOOLEAN, true);

            this.world.setGameRule(GameRule.DO_WEATHER_CYCLE, false);
            AbstractDimension.applyCommonGamerules(this.world);

            NbtSchematic schematic = this.pasteSchematic();
            IProtectionArea area;
            // The box comes from the same center block used for pasting, so the region matches the
            // placed blocks; without a schematic the region spans the full build height and
            // INFINITE_PROTECTION_AREA_COORD each way on both horizontal axes.
            if (schematic != null) {
                Block pasteCenter = this.world.getBlockAt(0, 0, 0);
                area = new BoxProtectionArea(schematic.createBoxCenter(pasteCenter));
            } else {
                BlockBBox box = new BlockBBox(this.world,
                        -INFINITE_PROTECTION_AREA_COORD, this.world.getMinHeight(), -INFINITE_PROTECTION_AREA_COORD,
                        INFINITE_PROTECTION_AREA_COORD, this.world.getMaxHeight(), INFINITE_PROTECTION_AREA_COORD);
                area = new BoxProtectionArea(box);
            }
            LOGGER.info("Creating protection region for {}", this.worldKey);
            ProtectionRegion region = this.createProtectionRegion(area);
            // Regions are keyed by id, so an existing region with the same id is replaced.
            this.manager.getProtections().updateRegions(regions -> regions.put(region.getId(), region));
        } finally {
            this.initWorld0(firstInit);
            new ElementsWorldInitializeEvent(this.world, this, firstInit).callEvent();
        }
    }

    public @Nullable NbtSchematic parseSchematic() {
        if (!this.hasSchematic()) {
            return null;
        }

        // Numbered worlds share one schematic file through schematicId; a missing resource fails
        // the state check, and read errors are rethrown unchecked with the world key.
        try (InputStream schematicInput = this.manager.getPlugin().getResource("schematics/" + this.schematicId + ".schem")) {
            Preconditions.checkState(schematicInput != null, "Can't find %s schematic in jar", this.schematicId);
            return NbtSchematic.readCompressed(schematicInput);
        } catch (IOException exception) {
            throw new RuntimeException("Error while reading schematic input for world " + this.worldKey, exception);
        }
    }

    /**
     * Returns null without touching the world when hasSchematic is false.
     */
    public @Nullable NbtSchematic pasteSchematic() {
        NbtSchematic schematic = this.parseSchematic();
        if (schematic != null) {
            LOGGER.info("Pasting schematic in world {}...", this.worldKey);
            Block pasteCenter = this.world.getBlockAt(0, 0, 0);
            schematic.placeCenter(pasteCenter);
        }
        return schematic;
    }

    public Location getSpawnLocation() {
        return this.getSpawnPosition().toLocation(this.world);
    }

    public String getId() {
        return this.id;
    }

    public NamespacedKey getWorldKey() {
        return this.worldKey;
    }

    @Override
    public World getWorld() {
        return this.world;
    }
}
