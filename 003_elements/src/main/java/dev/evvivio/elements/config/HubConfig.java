/*
 * Holds the hub's layout as a Configurate-mapped object: spawn and teleport points, the sign
 * blocks keyed by server type, item displays keyed by block, named entity positions, the goal
 * flush container and button, the boat dispenser block and a nested trader section. Each field's
 * initializer is the value a new instance starts with, so a fresh object already describes a
 * complete hub. Getters hand out the stored objects themselves, so a caller that edits a returned
 * map or list edits this config. Only the two always-spawn flags, the boat dispenser block and the
 * trader's required goal have setters.
 */
package dev.evvivio.elements.config;

import dev.evvivio.cloudcore.util.EntityPosition;
import dev.evvivio.elements.util.ElementsRarity;

import io.papermc.paper.math.BlockPosition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.checkerframework.checker.nullness.qual.Nullable;
import org.spongepowered.configurate.objectmapping.ConfigSerializable;

import static dev.evvivio.cloudcore.util.EntityPosition.entity;
import static dev.evvivio.elements.config.ItemDisplayConfig.createBlockDrop;
import static dev.evvivio.elements.config.ItemDisplayConfig.createItem;
import static io.papermc.paper.math.Position.block;
import static java.util.Map.entry;

@ConfigSerializable
public class HubConfig {

    /**
     * The .5 parts of x and z put the point in the middle of a block: -22.5 lies at the centre of
     * block -23.
     */
    private EntityPosition spawnPosition = entity(-22.5, 81.125, -22.5);
    /**
     * Lands beside the signs below: x -15.5 is the centre of block -16, two blocks west of the
     * signs at x -14, and z -34.5 is the centre of block -35, the middle sign's row.
     */
    private EntityPosition typeSelectionTeleportPos = entity(-15.5, 80.125, -34.5, -90.0f, 0.0f);
    /**
     * Kept as a plain int with only a getter; no range is checked here.
     */
    private int signPlayerCountLine = 4;
    /**
     * Copied into a HashMap so the map stays modifiable, since Map.of refuses puts. Map.of also
     * rejects duplicate keys and null values while building. The three signs stand in one column
     * at x -14, y 81, on z -36, -35 and -34.
     */
    private Map<String, BlockPosition> signPositions = new HashMap<>(Map.of(
            "skyblock", block(-14, 81, -36),
            "stoneblock", block(-14, 81, -35),
            "netherblock", block(-14, 81, -34)
    ));

    private boolean alwaysSpawnItemDisplays = true;
    /**
     * Keyed by block, so each block holds at most one display, and Map.ofEntries throws
     * IllegalArgumentException if two entries share a position; a new default needs a free block.
     * Yaws follow the hub's edges: entries at x -45 use -90, at x -1 use 90, at z -1 use 180 and
     * at z -45 use 0, which in Minecraft's yaw convention turns each toward the inside of the
     * square. compressed_cobblestone is the only block-drop entry, and three entries set LEGENDARY
     * while the rest leave rarity null.
     */
    private Map<BlockPosition, ItemDisplayConfig> itemDisplays = new HashMap<>(Map.ofEntries(
            entry(block(-35, 81, -38), createItem("hugos_concert_ticket", 180.0f)),
            entry(block(-35, 81, -45), createBlockDrop("compressed_cobblestone", 0.0f)),
            entry(block(-41, 81, -45), createItem("display_planter", 0.0f)),
            entry(block(-45, 81, -41), createItem("tomorrowland_ticket", -90.0f)),
            entry(block(-45, 81, -35), createItem("giant_warden_shred", -90.0f)),
            entry(block(-38, 81, -35), createItem("duplication_glitch", 90.0f)),
            entry(block(-45, 81, -29), createItem("planet_core", -90.0f)),
            entry(block(-45, 81, -17), createItem("digda_splitter", -90.0f)),
            entry(block(-45, 81, -11), createItem("ice_wall_fragment", -90.0f)),
            entry(block(-45, 81, -5), createItem("igniter", -90.0f)),
            entry(block(-41, 81, -1), createItem("jos_substance", 180.0f)),
            entry(block(-38, 81, -11), createItem("melon_golem_shell", 90.0f)),
            entry(block(-35, 81, -8), createItem("rod_of_chastisement", 0.0f)),
            entry(block(-35, 81, -1), createItem("pogwarts_church_bell", 180.0f)),
            entry(block(-29, 81, -1), createItem("photon", ElementsRarity.LEGENDARY, 180.0f)),

            entry(block(-17, 81, -1), createItem("element_shard", 180.0f)),
            entry(block(-14, 81, -11), createItem("runaans_bow", 90.0f)),
            entry(block(-32, 81, -11), createItem("the_shredder", -90.0f)),
            entry(block(-11, 81, -8), createItem("sparks_parrot_feather", 0.0f)),
            entry(block(-11, 81, -1), createItem("allium_ghg", 180.0f)),
            entry(block(-5, 81, -1), createItem("dragon_egg", 180.0f)),
            entry(block(-1, 81, -5), createItem("migratory_salmon", 90.0f)),
            entry(block(-8, 81, -11), createItem("honey_golem_elixir", -90.0f)),
            entry(block(-1, 81, -11), createItem("orc_treasure", 90.0f)),
            entry(block(-1, 81, -17), createItem("data_storage", 90.0f)),
            entry(block(-1, 81, -29), createItem("pigeon_poop", 90.0f)),
            entry(block(-8, 81, -35), createItem("cactus_king_trash", -90.0f)),
            entry(block(-1, 81, -35), createItem("on_log", 90.0f)),
            entry(block(-1, 81, -41), createItem("future_technology", 90.0f)),
            entry(block(-5, 81, -45), createItem("mosh_pit", 0.0f)),
            entry(block(-11, 81, -38), createItem("sky_wart_fragment", 180.0f)),
            entry(block(-11, 81, -45), createItem("gravitational_stone", ElementsRarity.LEGENDARY, 0.0f)),
            entry(block(-17, 81, -45), createItem("rabbit_foot", 0.0f)),
            entry(block(-23, 81, -45), createItem("energy_core", 0.0f)),
            entry(block(-29, 81, -45), createItem("key_no_one", ElementsRarity.LEGENDARY, 0.0f))
    ));

    private boolean alwaysSpawnEntities = true;
    /**
     * Unlike the sign and display maps this is the Map.of result itself, so the default is
     * unmodifiable and a put through getEntities throws UnsupportedOperationException. Entity y
     * values sit at 80.0, one below the sign and display blocks at 81.
     */
    private Map<String, EntityPosition> entityPositions = Map.of(
            "mason", entity(-28.5, 80.0, -41.5, 0.0f, 0.0f),
            "mystery", entity(-10.5, 80.0, -29.5, 0.0f, 0.0f),
            "gaius", entity(-10.5, 80.0, -15.5, 180.0f, 0.0f),
            "clementius", entity(-34.5, 80.0, -15.5, 180.0f, 0.0f),
            "titus", entity(-34.5, 80.0, -29.5, 0.0f, 0.0f)
    );

    /**
     * The button is one block east of and one block below the container: (-31, 80, -35) against
     * (-32, 81, -35).
     */
    private BlockPosition goalFlushContainer = block(-32, 81, -35);
    private BlockPosition goalFlushButton = block(-31, 80, -35);
    private BlockPosition boatDispenserBlock = block(-23, 81, -1);
    /**
     * Built through the nested class's private constructor, which the enclosing class may call.
     * Code outside HubConfig cannot call that constructor, so it reaches this section through
     * getTraderSwitcher.
     */
    private TraderSwitcherConfig traderSwitcher = new TraderSwitcherConfig();

    /**
     * Trader section: a goal id that may be null, a delay and a stay length in minutes, one
     * position and the trader ids. Only requiredGoal has a setter, and getTraders returns the
     * backing list itself.
     */
    @ConfigSerializable
    public static final class TraderSwitcherConfig {

        /**
         * setRequiredGoal(null) is accepted and getRequiredGoal then returns null, so readers must
         * handle that case.
         */
        private @Nullable String requiredGoal = "cobble";
        /**
         * Both values are whole minutes as ints; nothing here checks them, so zero or negative
         * values pass through unchanged.
         */
        private int delayMinutes = 60;
        private int stayMinutes = 5;
        private EntityPosition position = entity(-15.5, 80.0, -10.5, 90.0f, 0.0f);
        /**
         * An ArrayList copy, so the list stays modifiable; it starts with four ids.
         */
        private List<String> traders = new ArrayList<>(List.of(
                "animal_breeder",
                "archeologist",
                "builder",
                "wander_trader"
        ));

        private TraderSwitcherConfig() {
        }

        public @Nullable String getRequiredGoal() {
            return this.requiredGoal;
        }

        public void setRequiredGoal(@Nullable String requiredGoal) {
            this.requiredGoal = requiredGoal;
        }

        public int getDelayMinutes() {
            return this.delayMinutes;
        }

        public int getStayMinutes() {
            return this.stayMinutes;
        }

        public EntityPosition getPosition() {
            return this.position;
        }

        public List<String> getTraders() {
            return this.traders;
        }
    }

    /**
     * Package-private no-argument constructor; every field keeps its initializer.
     */
    HubConfig() {
    }

    public EntityPosition getSpawnPosition() {
        return this.spawnPosition;
    }

    public EntityPosition getTypeSelectionTeleportPos() {
        return this.typeSelectionTeleportPos;
    }

    public int getSignPlayerCountLine() {
        return this.signPlayerCountLine;
    }

    public Map<String, BlockPosition> getSignPositions() {
        return this.signPositions;
    }

    public boolean isAlwaysSpawnItemDisplays() {
        return this.alwaysSpawnItemDisplays;
    }

    public void setAlwaysSpawnItemDisplays(boolean alwaysSpawnItemDisplays) {
        this.alwaysSpawnItemDisplays = alwaysSpawnItemDisplays;
    }

    public Map<BlockPosition, ItemDisplayConfig> getItemDisplays() {
        return this.itemDisplays;
    }

    public boolean isAlwaysSpawnEntities() {
        return this.alwaysSpawnEntities;
    }

    public void setAlwaysSpawnEntities(boolean alwaysSpawnEntities) {
        this.alwaysSpawnEntities = alwaysSpawnEntities;
    }

    /**
     * Named getEntities though the field is entityPositions; it returns the field itself.
     */
    public Map<String, EntityPosition> getEntities() {
        return this.entityPositions;
    }

    public BlockPosition getGoalFlushContainer() {
        return this.goalFlushContainer;
    }

    public BlockPosition getGoalFlushButton() {
        return this.goalFlushButton;
    }

    public BlockPosition getBoatDispenserBlock() {
        return this.boatDispenserBlock;
    }

    public void setBoatDispenserBlock(BlockPosition boatDispenserBlock) {
        this.boatDispenserBlock = boatDispenserBlock;
    }

    public TraderSwitcherConfig getTraderSwitcher() {
        return this.traderSwitcher;
    }
}
