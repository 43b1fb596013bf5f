/*
 * Routes players between the hub world and their dimensions. New players and players without a
 * selected dimension spawn in the hub. Respawns without a bed or anchor go to the location the
 * player world chooses. Right-clicking a configured hub sign, once the hub has started, switches
 * to that sign's dimension, or teleports the player to its center if it is already selected.
 */
package dev.evvivio.elements.listeners;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.config.BuiltinConfigKeys;
import dev.evvivio.elements.dimension.AbstractDimension;
import dev.evvivio.elements.util.ItemUtil;
import dev.evvivio.elements.world.DimensionContainer;

import io.papermc.paper.math.BlockPosition;
import io.papermc.paper.math.Position;

import java.util.Map;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.spigotmc.event.player.PlayerSpawnLocationEvent;

public final class HubListener implements Listener, ItemUtil {

    private final ElementsManager manager;

    public HubListener(ElementsManager manager) {
        this.manager = manager;
    }

    @EventHandler
    public void onSpawn(PlayerSpawnLocationEvent event) {
        // Returning players with a selected dimension keep the spawn location the event already
        // holds.
        if (!event.getPlayer().hasPlayedBefore() || !this.manager.getPlayerWorld().hasSelectedDimension(event.getPlayer())) {
            event.setSpawnLocation(this.manager.getHubWorld().getSpawnLocation());
        }
    }

    @EventHandler
    public void onRespawn(PlayerRespawnEvent event) {
        // Bed and respawn anchor spawns keep their vanilla location.
        if (event.isBedSpawn() || event.isAnchorSpawn()) {
            return;
        }
        // The lookup receives the world the player is in when the event fires.
        Location spawnLocation = this.manager.getPlayerWorld().getSpawnLocation(
                event.getPlayer(), event.getPlayer().getWorld());
        event.setRespawnLocation(spawnLocation);
    }

    @EventHandler
    public void onSignInteract(PlayerInteractEvent event) {
        if (!event.getAction().isRightClick()) {
            return;
        }
        if (!this.manager.getHubWorld().hasStarted()) {
            return;
        }

        Block clickedBlock = event.getClickedBlock();
        if (clickedBlock == null || clickedBlock.getWorld() != this.manager.getHubWorld().getWorld()) {
            return;
        }

        // Converting the clicked block to a BlockPosition lets it be compared with equals against
        // the configured positions.
        BlockPosition blockPos = Position.block(clickedBlock.getX(), clickedBlock.getY(), clickedBlock.getZ());
        Player player = event.getPlayer();
        AbstractDimension selectedDimension = this.manager.getPlayerWorld().getSelectedDimension(player);

        // loop over all sign locations and search for a match for the clicked position
        Map<String, BlockPosition> signPositions = this.manager.getConfig(BuiltinConfigKeys.CONFIG_HUB).getSignPositions();
        for (Map.Entry<String, BlockPosition> signPosEntry : signPositions.entrySet()) {
            if (!blockPos.equals(signPosEntry.getValue())) {
                continue;
            }
            // Once a sign matches, its own block interaction is denied.
            event.setUseInteractedBlock(Event.Result.DENY);

            // if the selected dimension is the same as the clicked sign, teleport to center of dimension
            // otherwise switch dimension (and teleport)
            if (selectedDimension == null || !signPosEntry.getKey().equals(selectedDimension.getId())) {
                // A sign id with no registered dimension does nothing, but the loop still ends.
                AbstractDimension dimension = this.manager.getDimensions().getDimension(signPosEntry.getKey());
                if (dimension != null) {
                    this.manager.getPlayerWorld().trySwitch(player, dimension);
                }
                break;
            }

            // Reached only when the clicked sign belongs to the already selected dimension.
            DimensionContainer container = selectedDimension.getContainer();
            player.teleport(container.getCenterLocation());
            player.playSound(TRAVEL_SOUND);
            break;
        }
    }

    @Override
    public ElementsManager getManager() {
        return this.manager;
    }
}
