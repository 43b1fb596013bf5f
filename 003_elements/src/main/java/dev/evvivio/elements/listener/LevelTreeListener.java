/*
 * Grows a tree in the hub world and hands out level rewards from its beans. Each water bucket
 * emptied on the configured schematic position raises a water counter kept in the manager's
 * persistent data. Once that counter reaches the configured threshold, the schematic is placed and
 * the first bean appears. After that, the tick handler respawns a random bean at irregular
 * intervals. Clicking a bean position fires a cancellable consume event, grants its reward levels
 * and clears the block.
 */
package dev.evvivio.elements.listener;

import com.destroystokyo.paper.event.server.ServerTickStartEvent;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.config.ConfigKeys24;
import dev.evvivio.elements.config.LevelTreeConfig;
import dev.evvivio.elements.events.ElementsLevelTreeBeanConsumeEvent;
import dev.evvivio.elements.util.ItemUtil;

import io.papermc.paper.math.BlockPosition;
import io.papermc.paper.math.Position;
import io.papermc.paper.util.Tick;

import java.time.Duration;
import java.util.List;
import java.util.Objects;
import java.util.OptionalInt;
import java.util.concurrent.ThreadLocalRandom;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LevelTreeListener implements Listener {

    private static final Logger LOGGER = LoggerFactory.getLogger("Elements");

    /**
     * Bounds of the random respawn delay in server ticks; at 50 ms per tick these are 54000 and
     * 72000.
     */
    private static final int FRUIT_DELAY_MIN = Tick.tick().fromDuration(Duration.ofMinutes(45L));
    private static final int FRUIT_DELAY_MAX = Tick.tick().fromDuration(Duration.ofMinutes(60L));

    private final ElementsManager manager;
    private final NamespacedKey waterCountKey;
    /**
     * Tick number at which the next spawn check is due; it is empty at first, so the first tick
     * handled runs the check at once and schedules the next one.
     */
    private OptionalInt fruitDelayTarget = OptionalInt.empty();

    public LevelTreeListener(ElementsManager manager) {
        this.manager = manager;
        this.waterCountKey = new NamespacedKey(manager.getPlugin(), "level_tree/water_count");
    }

    /**
     * Places one bean block in the hub world; an empty optional picks a random config entry,
     * otherwise the given index is used and must lie inside the bean list.
     */
    private void spawnBean(OptionalInt forcedIndex) {
        List<LevelTreeConfig.BeanEntry> beans = this.manager.getConfig(ConfigKeys24.CONFIG_LEVEL_TREE).beans();
        if (beans.isEmpty()) {
            LOGGER.warn("Skipped spawning level tree bean, no beans added in config");
            return;
        }

        int index = forcedIndex.orElseGet(() -> ThreadLocalRandom.current().nextInt(beans.size()));
        LevelTreeConfig.BeanEntry bean = beans.get(index);
        Block block = this.manager.getHubWorld().getWorld().getBlockAt(
                bean.pos().blockX(), bean.pos().blockY(), bean.pos().blockZ());
        // Physics are off, so the bean state is placed as configured without neighbour updates.
        block.setBlockData(bean.block(), false);
    }

    /**
     * The first unfinished goal in this chain decides the reward, so with the kelp goal done but
     * the pumpkin goal open a bean gives 500, and with all five done it gives 5000.
     */
    private int getBeanReward() {
        if (!this.manager.getGoals().isFinished("kelp_villager_box")) return 50;
        if (!this.manager.getGoals().isFinished("pumpkin_villager_box")) return 500;
        if (!this.manager.getGoals().isFinished("amethyst_villager_box")) return 1000;
        if (!this.manager.getGoals().isFinished("bamboo_villager_box")) return 2000;
        if (!this.manager.getGoals().isFinished("torchflower_villager_box")) return 3850;
        return 5000;
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        Block block = event.getClickedBlock();
        if (block == null) return;
        if (block.getWorld() != this.manager.getHubWorld().getWorld()
                && (event.getPlayer().getGameMode() == GameMode.SURVIVAL
                || event.getPlayer().getGameMode() == GameMode.CREATIVE)) return;
        if (block.isEmpty()) return;

        BlockPosition blockPos = Position.block(block.getX(), block.getY(), block.getZ());

        LevelTreeConfig config = this.manager.getConfig(ConfigKeys24.CONFIG_LEVEL_TREE);
        // Watering path: only a water bucket used on the exact schematic position counts, and the
        // bucket's water is never placed in the world.
        if (event.getItem() != null && event.getHand() != null
                && event.getItem().getType() == Material.WATER_BUCKET
                && blockPos.equals(config.schematic().position())) {
            event.setUseItemInHand(Event.Result.DENY);

            PersistentDataContainer data = this.manager.getPersistentDataContainer();
            // A missing counter reads as 0, so the first watering stores 1.
            int waterCount = Objects.requireNonNullElse(data.get(this.waterCountKey, PersistentDataType.INTEGER), 0) + 1;
            data.set(this.waterCountKey, PersistentDataType.INTEGER, waterCount);

            // Outside creative mode, the water bucket in the hand that was used is replaced by an
            // empty bucket.
            if (event.getPlayer().getGameMode() != GameMode.CREATIVE) {
                event.getPlayer().getEquipment().setItem(event.getHand(), ItemUtil.createSimpleItem(Material.BUCKET));
            }
            event.getPlayer().playSound(event.getPlayer(), Sound.ITEM_BUCKET_EMPTY, 1F, 1F);

            int waterSpawnThreshold = config.waterSpawnThreshold();
            // Every watering at or beyond the threshold places the schematic and the first bean
            // again, since the counter keeps growing.
            if (waterCount >= waterSpawnThreshold) {
                config.schematic().place(block.getWorld());
                this.spawnBean(OptionalInt.of(0));
                Bukkit.broadcast(this.manager.getPrefix().append(
                        Component.translatable("elements.message.level-tree.spawned")));
            }
            return;
        }

        // Each bean entry matching the clicked position is processed; a cancelled consume event
        // ends the whole interaction before item use is denied.
        for (LevelTreeConfig.BeanEntry bean : config.beans()) {
            if (!bean.pos().equals(blockPos)) continue;

            Player player = event.getPlayer();
            ElementsLevelTreeBeanConsumeEvent consumeEvent = new ElementsLevelTreeBeanConsumeEvent(player, block, this.getBeanReward());
            if (!consumeEvent.callEvent()) return;

            event.setUseItemInHand(Event.Result.DENY);

            // Listeners may change the reward on the consume event, so the value read back from
            // the event is granted, not the one computed here.
            this.manager.getPlayerWorld().obtainLevel(player, consumeEvent.getReward());
            block.setType(Material.AIR, false);
            player.sendMessage(this.manager.getPrefix().append(
                    Component.translatable("elements.message.level-tree.fruit")));
            player.playSound(ItemUtil.SUCCESS_SOUND, player);
        }
    }

    @EventHandler
    public void onTick(ServerTickStartEvent event) {
        // Only the exact due tick passes; all other ticks return here.
        if (this.fruitDelayTarget.isPresent() && this.fruitDelayTarget.getAsInt() != event.getTickNumber())
            return;

        this.fruitDelayTarget = OptionalInt.of(event.getTickNumber() + ThreadLocalRandom.current()
                .nextInt(FRUIT_DELAY_MIN, FRUIT_DELAY_MAX));

        PersistentDataContainer data = this.manager.getPersistentDataContainer();
        int waterCount = Objects.requireNonNullElse(data.get(this.waterCountKey, PersistentDataType.INTEGER), 0);
        LevelTreeConfig config = this.manager.getConfig(ConfigKeys24.CONFIG_LEVEL_TREE);
        // No random bean appears until the tree has been watered up to the threshold, though the
        // next due tick is still scheduled.
        if (waterCount >= config.waterSpawnThreshold()) {
            this.spawnBean(OptionalInt.empty());
        }
    }
}
