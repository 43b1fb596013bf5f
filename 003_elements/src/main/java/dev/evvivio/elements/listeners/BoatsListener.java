/*
 * Handles boats in the hub world: a right-click on a boat there is un-cancelled so the player can
 * board, entities tracked by the manager may not enter any vehicle, and right-clicking the
 * configured boat dispenser block sends a translated hint.
 */
package dev.evvivio.elements.listeners;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.config.BuiltinConfigKeys;

import io.papermc.paper.math.BlockPosition;

import net.kyori.adventure.text.Component;

import org.bukkit.block.Block;
import org.bukkit.entity.Boat;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.vehicle.VehicleEnterEvent;

public class BoatsListener implements Listener {

    private final ElementsManager manager;

    public BoatsListener(ElementsManager manager) {
        this.manager = manager;
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onBoatEnter(PlayerInteractEntityEvent event) {
        if (!(event.getRightClicked() instanceof Boat)) {
            return;
        }
        // Runs at HIGH, so this overrides cancellations from lower-priority handlers. Only the hub
        // world is affected; elsewhere the event keeps its state.
        if (event.getPlayer().getWorld() == this.manager.getHubWorld().getWorld()) {
            event.setCancelled(false);
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onEntityMount(VehicleEnterEvent event) {
        // This covers any vehicle, not only boats.
        if (this.manager.getEntities().hasEntity(event.getEntered())) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onBoatDispenserInteract(PlayerInteractEvent event) {
        if (!event.getAction().isRightClick()) {
            return;
        }

        Block clickedBlock = event.getClickedBlock();
        if (clickedBlock == null || clickedBlock.getWorld() != this.manager.getHubWorld().getWorld()) {
            return;
        }

        BlockPosition boatDispenser = this.manager.getConfig(BuiltinConfigKeys.CONFIG_HUB).getBoatDispenserBlock();
        // Coordinates are compared one by one against the configured BlockPosition. The event is
        // not cancelled, so the block's normal interaction still happens.
        if (clickedBlock.getX() != boatDispenser.blockX()
                || clickedBlock.getY() != boatDispenser.blockY()
                || clickedBlock.getZ() != boatDispenser.blockZ()) {
            return;
        }
        event.getPlayer().sendMessage(Component.translatable("elements.message.boats"));
    }
}
