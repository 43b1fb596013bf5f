/*
 * Configures worlds whenever the plugin's world-initialize event fires. Every world gets a zero
 * sleeping percentage on first init, and dimension worlds get extra setup chosen by their
 * dimension type. Sky block and stone block worlds have Paper's per-world config changed so slimes
 * can spawn in any chunk near the bottom. Nether block worlds get normal difficulty and, on first
 * init, a biome sphere around their center. Game rules and the sphere are applied only on first
 * init, while difficulty and Paper config are reapplied on every init.
 */
package dev.evvivio.elements.listener;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.dimension.builtin.NetherBlockDimension;
import dev.evvivio.elements.dimension.builtin.SkyBlockDimension;
import dev.evvivio.elements.dimension.builtin.StoneBlockDimension;
import dev.evvivio.elements.events.ElementsWorldInitializeEvent;
import dev.evvivio.elements.util.world.SphereUtil;
import dev.evvivio.elements.world.DimensionContainer;

import io.papermc.paper.configuration.WorldConfiguration;

import java.util.EnumSet;

import org.bukkit.Bukkit;
import org.bukkit.Difficulty;
import org.bukkit.GameRule;
import org.bukkit.NamespacedKey;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.CraftWorld;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

@SuppressWarnings("UnstableApiUsage")
public class DimensionListener implements Listener {

    private final ElementsManager manager;

    public DimensionListener(ElementsManager manager) {
        this.manager = manager;
    }

    @EventHandler
    public void onGenericInit(ElementsWorldInitializeEvent event) {
        if (event.isFirstInit()) {
            // With a percentage of 0, a single sleeping player is enough to skip the night.
            event.getWorld().setGameRule(GameRule.PLAYERS_SLEEPING_PERCENTAGE, 0);
        }
    }

    @EventHandler
    public void onDimensionInit(ElementsWorldInitializeEvent event) {
        if (!(event.getWorldManager() instanceof DimensionContainer container)) return;

        if ((container.getDimension() instanceof SkyBlockDimension) ||
                (container.getDimension() instanceof StoneBlockDimension)) {
            // make all chunks a slime spawn chunk
            WorldConfiguration paperConfig = ((CraftWorld) event.getWorld())
                    .getHandle().paperConfig();
            paperConfig.entities.spawning.allChunksAreSlimeChunks = true;

            // allow spawning slimes even when the configured slime spawn height is below bedrock
            // we use max of bedrock + 16 so this spawns slimes whenever in bottom half of bottommost chunk
            paperConfig.entities.spawning.slimeSpawnHeight.slimeChunk.maximum =
                    event.getWorld().getMinHeight() + 16.0;
        }

        if (event.isFirstInit()) {
            event.getWorld().setGameRule(GameRule.LAVA_SOURCE_CONVERSION, true);
        }

        if (container.getDimension() instanceof NetherBlockDimension) {
            event.getWorld().setDifficulty(Difficulty.NORMAL);

            if (event.isFirstInit()) {
                // The sphere center sits 8 blocks below the center block; with radius 26 and the
                // TOP_HALF flag, each visited block gets the biome key in the plugin's namespace.
                Block centerBlock = container.getCenterBlock().getRelative(0, -8, 0);
                int radius = 26;

                NamespacedKey biomeKey = new NamespacedKey(this.manager.getPlugin(), "netherblock_biome_spawn");
                SphereUtil.spawnSphere(centerBlock, radius, EnumSet.of(SphereUtil.SphereFlag.TOP_HALF),
                        block -> Bukkit.getUnsafe().setBiomeKey(
                                block.getWorld(), block.getX(), block.getY(), block.getZ(), biomeKey));
            }
        }
    }
}
