/*
 * Defines a themed island world type. It stores the id, a plugin-namespaced key, a display
 * material, a translated name and color, the platform layers, an unlimited resource and a
 * teleporter item, then builds its DimensionContainer from itself. Subclasses must return a shop
 * for each player. They may override the tree and spawn block patterns, the block used for empty
 * space, the starter kit id and the gamerules. Builtin subclasses pass fixed values to the
 * constructor and override only what differs from these defaults.
 */
package dev.evvivio.elements.dimension;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.menu.shop.AbstractShop;
import dev.evvivio.elements.util.ItemUtil;
import dev.evvivio.elements.util.world.BlockPattern;
import dev.evvivio.elements.world.DimensionContainer;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.TextColor;

import org.bukkit.Axis;
import org.bukkit.Difficulty;
import org.bukkit.GameRule;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Directional;
import org.bukkit.block.data.Orientable;
import org.bukkit.block.data.type.Leaves;
import org.bukkit.block.data.type.Light;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.ApiStatus;

public abstract class AbstractDimension implements ItemUtil {

    /**
     * Cave air fills empty cells that are not on the light grid; getEmptyBlockData returns this
     * one shared instance.
     */
    protected static final BlockData AIR_DATA = Material.CAVE_AIR.createBlockData();
    /**
     * An invisible light block at level 10, used for the grid points chosen in getEmptyBlockData.
     */
    protected static final BlockData LIGHT_DATA = Material.LIGHT.createBlockData(data -> ((Light) data).setLevel(10));

    protected final ElementsManager manager;
    protected final DimensionContainer container;

    private final String id;
    private final NamespacedKey key;
    private final Material material;
    private final Component name;
    private final TextColor color;
    private final List<Material> platformLayers;
    private final Material unlimitedResource;
    private final Material teleporterItem;

    protected AbstractDimension(ElementsManager manager, String id, Material material, TextColor color, List<Material> platformLayers, Material unlimitedResource, Material teleporterItem) {
        this.manager = manager;
        this.id = id;
        // The key combines the plugin's namespace with the raw id. OceanBlockDimension looks up
        // its loaded world through this key.
        this.key = new NamespacedKey(manager.getPlugin(), id);
        this.material = material;
        // The translation key swaps underscores for hyphens. For example, an id "sky_block" gives
        // "elements.world-type.sky-block", while the builtin ids, which have no underscores, pass
        // through unchanged.
        this.name = Component.translatable("elements.world-type." + id.replace('_', '-'), color);
        this.color = color;
        this.platformLayers = platformLayers;
        this.unlimitedResource = unlimitedResource;
        this.teleporterItem = teleporterItem;
        // Assigned last, so every other field is already set when the container receives this
        // half-built instance.
        this.container = new DimensionContainer(manager, this);
    }

    /**
     * Static so it can be applied to any world. The default applyGamerules calls it, and overrides
     * can call it to keep these base rules.
     */
    public static void applyCommonGamerules(World world) {
        world.setDifficulty(Difficulty.HARD);
        world.setGameRule(GameRule.ANNOUNCE_ADVANCEMENTS, false);
        world.setGameRule(GameRule.DO_INSOMNIA, false);
        world.setGameRule(GameRule.DO_PATROL_SPAWNING, false);
        world.setGameRule(GameRule.DO_TRADER_SPAWNING, false);
        world.setGameRule(GameRule.KEEP_INVENTORY, true);
        world.setGameRule(GameRule.DO_FIRE_TICK, false);
    }

    public abstract AbstractShop createShop(Player player);

    /**
     * Writes only the listed slots and leaves every other slot as it was. In a 9-wide inventory,
     * slots 0, 9 and 18 form the first column and slots 16, 17, 25 and 26 the right-hand block.
     * Beef, dark oak saplings and grass blocks get explicit counts through createSimpleItem; the
     * rest go through createItem.
     */
    public void fillStarterKit(Inventory inventory) {
        inventory.setItem(0, createItem(Material.ICE));
        inventory.setItem(9, createItem(Material.BLUE_ICE));
        inventory.setItem(18, createItem(Material.MOSS_BLOCK));

        inventory.setItem(1, createItem(Material.LAVA_BUCKET));
        inventory.setItem(10, createItem(Material.SOUL_SOIL));
        inventory.setItem(19, ItemUtil.createSimpleItem(Material.COOKED_BEEF, 8));

        inventory.setItem(3, createItem(Material.OAK_SAPLING));
        inventory.setItem(4, createItem(Material.MANGROVE_PROPAGULE));
        inventory.setItem(5, ItemUtil.createSimpleItem(Material.DARK_OAK_SAPLING, 4));

        inventory.setItem(12, createItem(Material.CHERRY_SAPLING));
        inventory.setItem(13, createItem(Material.BIRCH_SAPLING));
        inventory.setItem(14, createItem(Material.SPRUCE_SAPLING));
        inventory.setItem(22, createItem(Material.JUNGLE_SAPLING));
        inventory.setItem(23, createItem(Material.ACACIA_SAPLING));

        inventory.setItem(7, createItem(Material.POINTED_DRIPSTONE));
        inventory.setItem(8, createItem(Material.DRIPSTONE_BLOCK));

        // grass block x 128
        inventory.setItem(16, ItemUtil.createSimpleItem(Material.GRASS_BLOCK, 64));
        inventory.setItem(17, ItemUtil.createSimpleItem(Material.GRASS_BLOCK, 64));

        inventory.setItem(25, createItem(Material.WARPED_NYLIUM));
        inventory.setItem(26, createItem(Material.CRIMSON_NYLIUM));
    }

    /**
     * Seven 7x7 layers. Leaves fill layers 1 to 4, and a Y-axis log runs through the center cell
     * of layers 2 to 7. The leaves stay non-persistent, so they can still decay, and their
     * distance starts at the block's minimum. This pattern maps no block to '.'.
     * OceanBlockDimension extends it by swapping the leaves and mapping '.'.
     */
    @ApiStatus.OverrideOnly
    public BlockPattern.Builder buildTreePattern() {
        return BlockPattern.builder()
                // layer 1
                .flayer("""
                        .......
                        .......
                        ...E...
                        ..EEE..
                        ...E...
                        .......
                        .......""")
                // layer 2
                .flayer("""
                        .......
                        .......
                        ...EE..
                        ..ELE..
                        ..EEE..
                        .......
                        .......""")
                // layer 3 + 4
                .flayer("""
                        .......
                        ..EEE..
                        .EEEEE.
                        .EELEE.
                        .EEEEE.
                        .EEEEE.
                        .......""")
                .flayer("""
                        .......
                        .EEEEE.
                        .EEEEE.
                        .EELEE.
                        .EEEEE.
                        .EEEEE.
                        .......""")
                // layer 5
                .flayer("""
                        .......
                        .......
                        .......
                        ...L...
                        .......
                        .......
                        .......""")
                // layer 6
                .flayer("""
                        .......
                        .......
                        .......
                        ...L...
                        .......
                        .......
                        .......""")
                // layer 7
                .flayer("""
                        .......
                        .......
                        .......
                        ...L...
                        .......
                        .......
                        .......""")
                .block('L', Material.OAK_LOG.createBlockData(data -> ((Orientable) data).setAxis(Axis.Y)))
                .block('E', Material.OAK_LEAVES.createBlockData(data -> {
                    ((Leaves) data).setPersistent(false);
                    ((Leaves) data).setDistance(((Leaves) data).getMinimumDistance());
                }));
    }

    /**
     * One 7x7 layer: a bedrock disc whose center bedrock cell is surrounded by four ender chests,
     * each with its own facing. The corner '.' cells take the first platform layer, so
     * getPlatformLayers must not be empty, because getFirst throws on an empty list.
     */
    @ApiStatus.OverrideOnly
    public BlockPattern.Builder buildSpawnPattern() {
        return BlockPattern.builder()
                // layer 1
                .flayer("""
                        ..BBB..
                        .BBBBB.
                        BBBWBBB
                        BBNBSBB
                        BBBEBBB
                        .BBBBB.
                        ..BBB..""")
                .block('.', this.getPlatformLayers().getFirst())
                .block('B', Material.BEDROCK)
                .block('S', Material.ENDER_CHEST.createBlockData(data -> ((Directional) data).setFacing(BlockFace.SOUTH)))
                .block('E', Material.ENDER_CHEST.createBlockData(data -> ((Directional) data).setFacing(BlockFace.EAST)))
                .block('W', Material.ENDER_CHEST.createBlockData(data -> ((Directional) data).setFacing(BlockFace.WEST)))
                .block('N', Material.ENDER_CHEST.createBlockData(data -> ((Directional) data).setFacing(BlockFace.NORTH)));
    }

    /**
     * Java's remainder keeps the sign, yet negative multiples of 3 still give 0. So (6, -3, 0)
     * gets a light block while (6, -2, 0) gets cave air, and the grid continues evenly across
     * zero.
     */
    @ApiStatus.OverrideOnly
    public BlockData getEmptyBlockData(Block block) {
        // 3x3x3 grid for light blocks
        if (block.getX() % 3 == 0 && block.getY() % 3 == 0 && block.getZ() % 3 == 0) {
            return LIGHT_DATA;
        }
        return AIR_DATA;
    }

    /**
     * NetherBlockDimension is the only builtin that replaces this "common" kit.
     */
    public String getStarterKitId() {
        return "common";
    }

    public void applyGamerules(World world) {
        applyCommonGamerules(world);
    }

    public String getId() {
        return this.id;
    }

    public NamespacedKey getKey() {
        return this.key;
    }

    /**
     * Each call builds the item through createItem, with the translated, colored name set as its
     * display name.
     */
    public ItemStack getItemStack() {
        return this.createItem(this.material, meta -> meta.displayName(this.getName()));
    }

    public Material getMaterial() {
        return this.material;
    }

    public Component getName() {
        return this.name;
    }

    public TextColor getColor() {
        return this.color;
    }

    public List<Material> getPlatformLayers() {
        return this.platformLayers;
    }

    public Material getUnlimitedResource() {
        return this.unlimitedResource;
    }

    public Material getTeleporterItem() {
        return this.teleporterItem;
    }

    public DimensionContainer getContainer() {
        return this.container;
    }

    /**
     * Satisfies ItemUtil's getManager, so the ItemUtil helpers used above can reach the manager.
     */
    @Override
    public ElementsManager getManager() {
        return this.manager;
    }
}
