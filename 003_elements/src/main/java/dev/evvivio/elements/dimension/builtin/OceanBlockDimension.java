/*
 * Underwater dimension with sand, stone and bedrock layers. Empty space becomes water, with random
 * seagrass on the center block's height, and tree leaves are waterlogged. As a Listener, it widens
 * Paper's water-animal spawn height to the full height of its own world when that world
 * initializes. Every fifth tick it gives water breathing to players who are in water near the
 * center.
 */
package dev.evvivio.elements.dimension.builtin;

import com.destroystokyo.paper.event.server.ServerTickEndEvent;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.dimension.AbstractDimension;
import dev.evvivio.elements.events.ElementsWorldInitializeEvent;
import dev.evvivio.elements.menu.shop.AbstractShop;
import dev.evvivio.elements.menu.shop.OceanShop;
import dev.evvivio.elements.util.world.BlockPattern;

import io.papermc.paper.configuration.WorldConfiguration;
import io.papermc.paper.configuration.type.number.IntOr;

import java.util.List;
import java.util.OptionalInt;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.type.Leaves;
import org.bukkit.craftbukkit.CraftWorld;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.NumberConversions;

public class OceanBlockDimension extends AbstractDimension implements Listener {

    private static final List<Material> PLATFORM_LAYERS = List.of(
            Material.SAND,
            Material.SAND,
            Material.SAND,
            Material.STONE,
            Material.STONE,
            Material.BEDROCK
    );
    private static final BlockData WATER_DATA = Material.WATER.createBlockData();
    private static final BlockData SEAGRASS_DATA = Material.SEAGRASS.createBlockData();
    /**
     * nextFloat is in [0, 1), so the check at <= 0.25 succeeds about one time in four.
     */
    private static final float SEAGRASS_CHANCE = 0.25F;

    /**
     * Holds 26 squared, 676. onTick compares it with the squared horizontal distance, so it needs
     * no square root.
     */
    private static final double MAX_XZ_DIST_SQRT_WATER_BREATHING = NumberConversions.square(26D);
    private static final double MAX_Y_DIST_WATER_BREATHING = 10D;
    /**
     * Lasts 60 ticks at amplifier 0, with no ambient flag, particles or icon. Reapplying it every
     * 5 ticks keeps it from running out while the conditions hold.
     */
    private static final PotionEffect WATER_BREATHING = new PotionEffect(PotionEffectType.WATER_BREATHING, 60, 0, false, false, false);

    public OceanBlockDimension(ElementsManager manager) {
        super(manager, "oceanblock", Material.WAXED_OXIDIZED_COPPER_BULB, NamedTextColor.BLUE, PLATFORM_LAYERS, Material.COBBLESTONE, Material.BLUE_STAINED_GLASS_PANE);
    }

    @Override
    public AbstractShop createShop(Player player) {
        return new OceanShop(this.manager, player, this);
    }

    @Override
    public BlockPattern.Builder buildTreePattern() {
        // Redefines 'E' as waterlogged leaves, so the leaf canopy holds water like the cells
        // around it.
        return super.buildTreePattern()
                .removeBlock('E')
                .block('E', Material.OAK_LEAVES.createBlockData(data -> {
                    ((Leaves) data).setPersistent(false);
                    ((Leaves) data).setDistance(((Leaves) data).getMinimumDistance());
                    ((Leaves) data).setWaterlogged(true);
                }))
                .block('.', WATER_DATA, state -> {
                    // Empty tree cells are placed as water, then run through getEmptyBlockData.
                    // The identity check works because that method returns only the shared
                    // WATER_DATA or SEAGRASS_DATA instances. Only seagrass triggers a forced
                    // update, which is done without physics.
                    BlockData emptyData = this.getEmptyBlockData(state.getBlock());
                    if (emptyData != WATER_DATA) {
                        state.setBlockData(emptyData);
                        state.update(true, false);
                    }
                });
    }

    @Override
    public BlockPattern.Builder buildSpawnPattern() {
        // Adds a full 7x7 layer of water to the inherited bedrock and ender chest layer.
        return super.buildSpawnPattern()
                .llayer("""
                        wwwwwww
                        wwwwwww
                        wwwwwww
                        wwwwwww
                        wwwwwww
                        wwwwwww
                        wwwwwww""")
                .block('w', WATER_DATA);
    }

    @Override
    public BlockData getEmptyBlockData(Block block) {
        // Only the layer at the center block's Y can get seagrass. Every other empty cell is
        // water.
        if (block.getY() == this.container.getCenterBlock().getY()) {
            Random random = ThreadLocalRandom.current();
            if (random.nextFloat() <= SEAGRASS_CHANCE) {
                return SEAGRASS_DATA;
            }
        }
        return WATER_DATA;
    }

    @EventHandler
    public void onWorldInit(ElementsWorldInitializeEvent event) {
        // Each Elements world fires this event, so it compares container identity to act only on
        // this dimension's world.
        if (event.getWorldManager() != this.container) {
            return;
        }

        // Reaches Paper's per-world configuration through CraftWorld. It sets the water-animal
        // spawn range to the world's full height, for example -64 to 320 for a world with those
        // bounds.
        WorldConfiguration paperConfig = ((CraftWorld) event.getWorld()).getHandle().paperConfig();
        paperConfig.entities.spawning.wateranimalSpawnHeight.maximum = new IntOr.Default(OptionalInt.of(event.getWorld().getMaxHeight()));
        paperConfig.entities.spawning.wateranimalSpawnHeight.minimum = new IntOr.Default(OptionalInt.of(event.getWorld().getMinHeight()));
    }

    @EventHandler
    public void onTick(ServerTickEndEvent event) {
        // Runs on tick numbers 0, 5, 10 and so on.
        if (event.getTickNumber() % 5 != 0) {
            return;
        }

        // Skips the work when the world is not loaded or has no players.
        World world = Bukkit.getWorld(this.getKey());
        if (world == null || world.getPlayerCount() < 1) {
            return;
        }

        Location centerLoc = this.container.getCenterLocation();
        for (Player player : world.getPlayers()) {
            if (!player.isInWater()) {
                continue;
            }

            // The zone is a cylinder: within 10 blocks of the center's Y and 26 blocks
            // horizontally. A player 15 blocks east and 15 south gives 450, which is no more than
            // 676, so they get the effect. At 20 and 20, the value is 800, which is outside the
            // zone.
            double distY = player.getY() - centerLoc.getY();
            if (Math.abs(distY) > MAX_Y_DIST_WATER_BREATHING) {
                continue;
            }

            double distX = player.getX() - centerLoc.getX();
            double distZ = player.getZ() - centerLoc.getZ();

            double distXZSqrt = distX * distX + distZ * distZ;
            if (distXZSqrt <= MAX_XZ_DIST_SQRT_WATER_BREATHING) {
                player.addPotionEffect(WATER_BREATHING);
            }
        }
    }
}
