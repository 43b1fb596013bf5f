/*
 * Prepares and maintains one dimension world, which must already be loaded under the dimension's
 * key when initialize is called. On the first start, marked by the absence of the "initialized"
 * flag in the world's persistent data, it applies gamerules, carves the spawn platform, registers
 * a small protection sphere, rings the center with trees, places the spawn pattern, spawns a
 * Technician and finally sets the flag. Growth modifiers and the initialize event run in a finally
 * block, so they also run on later starts. The world field stays null until initialize, and every
 * other method relies on it having run.
 */
package dev.evvivio.elements.world;

import com.google.common.base.Preconditions;

import dev.evvivio.cloudprotections.region.ProtectionFlag;
import dev.evvivio.cloudprotections.region.ProtectionRegion;
import dev.evvivio.cloudprotections.region.area.IProtectionArea;
import dev.evvivio.cloudprotections.region.area.SphericalProtectionArea;
import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.config.BuiltinConfigKeys;
import dev.evvivio.elements.dimension.AbstractDimension;
import dev.evvivio.elements.entities.builtin.Technician;
import dev.evvivio.elements.events.ElementsWorldInitializeEvent;
import dev.evvivio.elements.util.ItemUtil;
import dev.evvivio.elements.util.world.BlockPattern;
import dev.evvivio.elements.util.world.SphereUtil;

import io.papermc.paper.math.BlockPosition;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.function.BiConsumer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;
import org.bukkit.craftbukkit.CraftWorld;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.util.NumberConversions;
import org.checkerframework.checker.nullness.qual.MonotonicNonNull;
import org.jetbrains.annotations.ApiStatus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spigotmc.SpigotConfig;
import org.spigotmc.SpigotWorldConfig;

public class DimensionContainer implements ItemUtil, IWorldManager {

    private static final Logger LOGGER = LoggerFactory.getLogger("Elements");

    /**
     * Radius of the protection sphere around the center block.
     */
    public static final int PROTECTED_RADIUS = 5;
    public static final int SAFE_RADIUS = 12;
    /**
     * Doubled in generateSpawn, giving a platform sphere of radius 24.
     */
    public static final int LAYER_RADIUS = 12;
    /**
     * Spacing between trees along the ring, which sets how many trees fit on it.
     */
    public static final int TREE_DISTANCE = 9;

    /**
     * Priority and flags for the dimension's spawn protection region.
     */
    private static final int PROTECTIONS_SPHERE_PRIORITY = -42;
    private static final Set<ProtectionFlag> PROTECTIONS_SPHERE_FLAGS = Set.of(ProtectionFlag.INTERACT, ProtectionFlag.BUILDING,
            ProtectionFlag.EXPLOSION, ProtectionFlag.MOB_SPAWNING, ProtectionFlag.MOB_AI, ProtectionFlag.HEALTH);

    private final ElementsManager manager;
    private final NamespacedKey worldKey;
    private final NamespacedKey initKey;
    private final AbstractDimension dimension;
    private @MonotonicNonNull World world;

    private final BlockPattern treePattern;
    private final BlockPattern spawnPattern;

    public DimensionContainer(ElementsManager manager, AbstractDimension dimension) {
        this.manager = manager;
        this.dimension = dimension;
        this.worldKey = dimension.getKey();
        this.initKey = new NamespacedKey(manager.getPlugin(), "initialized");

        // Both patterns are built once from the dimension's builders and reused for every
        // placement.
        this.treePattern = dimension.buildTreePattern().build();
        this.spawnPattern = dimension.buildSpawnPattern().build();
    }

    @ApiStatus.Internal
    public void initialize() {
        this.world = Bukkit.getWorld(this.worldKey);
        // Fails with IllegalStateException when no world with this key is loaded.
        Preconditions.checkState(this.world != null,
                "No world named %s found – did you configure the \"level-type\" properly?",
                this.worldKey);
        this.initWorld();
    }

    /**
     * Runs for each block of the platform sphere. Blocks at the center's height also get the
     * platform layers stacked beneath them, layer i at depth i + 1. Every block is then replaced
     * with the dimension's empty block data, with physics updates off.
     */
    private void setLayerBlock(int topY, Block block) {
        if (block.getY() == topY) { // first layer
            List<Material> layers = this.dimension.getPlatformLayers();
            for (int i = 0; i < layers.size(); i++) {
                Block relative = block.getRelative(0, -(i + 1), 0);
                relative.setType(layers.get(i), false);
            }
        }

        BlockData targetData = this.dimension.getEmptyBlockData(block);
        block.setBlockData(targetData, false);
    }

    private void initWorld() {
        // Stays true unless the flag is found, so the event reports whether this run did the
        // generation. An exception part way through also leaves it true and the flag unset, so the
        // next start generates again.
        boolean firstInit = true;

        try {
            // skip changes and remaining methods if
            // the world was already generated before
            if (this.world.getPersistentDataContainer().has(this.initKey)) {
                firstInit = false;
                LOGGER.info("World {} is already initialized", this.worldKey);
                return;
            }

            this.dimension.applyGamerules(this.world);

            LOGGER.info("Initializing spawn locations in {}...", this.worldKey);
            this.generateSpawn();

            Block centerBlock = this.getCenterBlock();
            // The spawn pattern is anchored one block below the center block.
            this.spawnPattern.spawn(centerBlock.getRelative(BlockFace.DOWN));

            // Two blocks toward -X and +Z from the center, moved to the block's middle by the 0.5
            // offsets, facing yaw 225.
            Location villagerLoc = centerBlock.getRelative(-2, 0, 2).getLocation()
                    .add(0.5d, 0d, 0.5d);
            villagerLoc.setYaw(225f);
            this.manager.getEntities().getEntity(Technician.class).spawn(villagerLoc);

            // The flag is written only after every generation step has succeeded.
            this.world.getPersistentDataContainer().set(this.initKey, PersistentDataType.BOOLEAN, true);
        } finally {
            this.configureGrowthModifiers();
            new ElementsWorldInitializeEvent(this.world, this, firstInit).callEvent();
        }
    }

    /**
     * Cocoa gets 400 and pitcher plants get 200, each applied only once the "carrot" goal is
     * finished.
     */
    public void configureGrowthModifiers() {
        this.configureGrowthModifier("carrot", "cocoa", 400, (cfg, mod) -> cfg.cocoaModifier = mod);
        this.configureGrowthModifier("carrot", "pitcherplant", 200, (cfg, mod) -> cfg.pitcherPlantModifier = mod);
    }

    /**
     * Writes the modifier into the Spigot config under the world's section, saves the file so it
     * survives restarts, and then pushes the value into the live SpigotWorldConfig through the
     * consumer so it applies immediately.
     */
    public void configureGrowthModifier(String goal, String value, int modifier, BiConsumer<SpigotWorldConfig, Integer> consumer) {
        if (!this.manager.getGoals().isFinished(goal)) {
            return;
        }

        // For a world named "x" and value "cocoa", the key is
        // "world-settings.x.growth.cocoa-modifier".
        SpigotConfig.config.set("world-settings." + this.world.getName() + ".growth." + value + "-modifier", modifier);
        saveSpigotConfig();

        consumer.accept(((CraftWorld) this.world).getHandle().spigotConfig, modifier);
    }

    /**
     * Reads the static CONFIG_FILE field by reflection (get(null)) and saves the in-memory Spigot
     * config there. A reflection failure is rethrown as RuntimeException.
     */
    public static void saveSpigotConfig() {
        File configFile;
        try {
            // the config file location is only stored in a private field
            Field field = SpigotConfig.class.getDeclaredField("CONFIG_FILE");
            field.trySetAccessible();
            configFile = (File) field.get(null);
        } catch (ReflectiveOperationException exception) {
            throw new RuntimeException("Error while extracting spigot config file location", exception);
        }

        try {
            SpigotConfig.config.save(configFile);
        } catch (IOException exception) {
            throw new RuntimeException("Error while saving spigot config modifications to " + configFile);
        }
    }

    public void generateSpawn() {
        Block centerBlock = this.getCenterBlock();

        // 2 × 12 = 24 blocks; with TOP_HALF, only the upper hemisphere is passed to setLayerBlock.
        int radius = 2 * LAYER_RADIUS;
        SphereUtil.spawnSphere(centerBlock, radius, EnumSet.of(SphereUtil.SphereFlag.TOP_HALF),
                block -> this.setLayerBlock(centerBlock.getY(), block));

        // The region uses the world key string as its id, priority -42, an empty set in the fourth
        // argument and the sphere flags, and is put into the protections map under that id.
        IProtectionArea protArea = new SphericalProtectionArea(centerBlock, PROTECTED_RADIUS);
        ProtectionRegion protRegion = new ProtectionRegion(this.worldKey.asString(),
                protArea, PROTECTIONS_SPHERE_PRIORITY, Set.of(), PROTECTIONS_SPHERE_FLAGS);
        this.manager.getProtections().updateRegions(regions ->
                regions.put(protRegion.getId(), protRegion));

        // The ring has radius 18; treeCount = floor(2π × 18 / 9) = floor(12.57) = 12 trees, spaced
        // 30° apart.
        int treeRadius = 18;
        int treeCount = (int) (2 * Math.PI * treeRadius / TREE_DISTANCE);
        for (int i = 0; i < treeCount; i++) {
            double angle = ((double) i / treeCount) * Math.PI * 2;

            // Sine drives X and cosine drives Z, so angle 0 lies at +18 on Z. At i = 3 (angle π/2)
            // the offset is (18, 0, 0).
            int offsetX = NumberConversions.floor(Math.sin(angle) * treeRadius);
            int offsetZ = NumberConversions.floor(Math.cos(angle) * treeRadius);
            Block treeCenter = centerBlock.getRelative(offsetX, 0, offsetZ);

            BlockFace facing;
            // Rounds the angle to the nearest quarter turn. Since the angle is below 2π, the index
            // is 0 to 4, and 4 wraps to SOUTH like 0. For example, angle 11π/6 gives 3.67, which
            // rounds to 4.
            int faceIndex = NumberConversions.round(angle / (Math.PI / 2));
            facing = switch (faceIndex) {
                case 1 -> BlockFace.EAST;
                case 2 -> BlockFace.NORTH;
                case 3 -> BlockFace.WEST;
                case 4, 0 -> BlockFace.SOUTH;
                default -> throw new AssertionError();
            };
            // Flipping the face turns each tree toward the center: the tree at +Z starts as SOUTH
            // and faces NORTH.
            facing = facing.getOppositeFace();

            this.treePattern.spawn(treeCenter, facing);
        }
    }

    /**
     * The center is read from config on every call, so a config change moves it.
     */
    public Block getCenterBlock() {
        BlockPosition centerLocation = this.manager.getConfig(BuiltinConfigKeys.CONFIG_CENTER_LOCATION);
        return this.world.getBlockAt(centerLocation.blockX(),
                centerLocation.blockY(), centerLocation.blockZ());
    }

    /**
     * Adds 0.5 on each axis to give the middle of the center block.
     */
    public Location getCenterLocation() {
        Block centerBlock = this.getCenterBlock();
        return new Location(centerBlock.getWorld(), centerBlock.getX()
                + 0.5d, centerBlock.getY() + 0.5d, centerBlock.getZ() + 0.5d);
    }

    public AbstractDimension getDimension() {
        return this.dimension;
    }

    public NamespacedKey getWorldKey() {
        return this.worldKey;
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
