/*
 * Handles right-clicks in the hub world on two positions read from the hub config: a goal
 * container and a flush button. Clicking the container forces its use to be allowed. Clicking the
 * button hands the container's inventory to GoalFlushingUtil together with the manager's goals,
 * then plays a pling sound to the clicking player whose pitch reports success or failure.
 */
package dev.evvivio.elements.listener;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.config.BuiltinConfigKeys;
import dev.evvivio.elements.config.HubConfig;
import dev.evvivio.elements.goals.GoalFlushingUtil;

import io.papermc.paper.math.BlockPosition;

import net.kyori.adventure.key.Key;
import net.kyori.adventure.sound.Sound;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Container;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.jetbrains.annotations.NotNull;

public class GoalFlushListener implements Listener {

    /**
     * Uses the sound builder's default pitch; the failure sound differs from it only in pitch.
     */
    private static final Sound FLUSH_SUCCESS_SOUND = Sound.sound()
            .type(Key.key("block.note_block.pling"))
            .build();
    private static final Sound FLUSH_FAILED_SOUND = Sound.sound()
            .type(Key.key("block.note_block.pling"))
            .pitch(0f)
            .build();

    private final ElementsManager manager;

    public GoalFlushListener(@NotNull ElementsManager manager) {
        this.manager = manager;
    }

    /**
     * HIGH priority runs after LOW and NORMAL handlers, so the ALLOW set below overrides a denial
     * made by those earlier listeners.
     */
    @EventHandler(priority = EventPriority.HIGH)
    public void onGoalInteract(@NotNull PlayerInteractEvent event) {
        // Right-clicking air also passes this check; that case has no clicked block and is dropped
        // by the null check below.
        if (!event.getAction().isRightClick()) {
            return;
        }

        Block clickedBlock = event.getClickedBlock();
        // The worlds are compared by reference, so a block in any world other than the hub's world
        // is ignored.
        if (clickedBlock == null || clickedBlock.getWorld() != this.manager.getHubWorld().getWorld()) {
            return;
        }

        HubConfig hubConfig = this.manager.getConfig(BuiltinConfigKeys.CONFIG_HUB);
        BlockPosition goalFlushContainer = hubConfig.getGoalFlushContainer();

        // getState(false) reads the live block state without taking a snapshot.
        BlockState state = clickedBlock.getState(false);
        // The clicked block must be a container and must sit exactly at the configured
        // coordinates. The early return means a click on the container never reaches the button
        // check below.
        if (state instanceof Container && clickedBlock.getX() == goalFlushContainer.blockX()
                && clickedBlock.getY() == goalFlushContainer.blockY()
                && clickedBlock.getZ() == goalFlushContainer.blockZ()) {
            event.setUseInteractedBlock(Event.Result.ALLOW);
            return;
        }

        BlockPosition goalFlushButton = hubConfig.getGoalFlushButton();
        // Only the coordinates are compared here, not the block type, so any block at the button
        // position triggers a flush.
        if (clickedBlock.getX() == goalFlushButton.blockX()
                && clickedBlock.getY() == goalFlushButton.blockY()
                && clickedBlock.getZ() == goalFlushButton.blockZ()) {
            // Flush all items in the container through the custom flush logic
            Block containerBlock = clickedBlock.getWorld().getBlockAt(
                    goalFlushContainer.blockX(), goalFlushContainer.blockY(), goalFlushContainer.blockZ());
            // If the configured container position no longer holds a container, nothing is flushed
            // and no sound plays. The non-snapshot state gives the live inventory, so the flush
            // acts on the real contents.
            if (containerBlock.getState(false) instanceof Container container) {
                boolean success = GoalFlushingUtil.flushInventory(this.manager.getGoals(), container.getInventory());
                event.getPlayer().playSound(success ? FLUSH_SUCCESS_SOUND : FLUSH_FAILED_SOUND);
            }
        }
    }
}
