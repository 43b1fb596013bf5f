/*
 * Keeps spectators fixed in place until the hub world has started. Until then, three things are
 * cancelled: starting to spectate anything except a salmon that has no AI and is invisible and
 * silent, stopping spectating, and any teleport caused by spectating. Once the hub has started,
 * all three handlers let events through.
 */
package dev.evvivio.elements.listeners;

import com.destroystokyo.paper.event.player.PlayerStartSpectatingEntityEvent;
import com.destroystokyo.paper.event.player.PlayerStopSpectatingEntityEvent;

import dev.evvivio.elements.ElementsManager;

import org.bukkit.entity.Salmon;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerTeleportEvent;

public class PreStartListener implements Listener {

    private final ElementsManager manager;

    public PreStartListener(ElementsManager manager) {
        this.manager = manager;
    }

    @EventHandler(ignoreCancelled = true)
    public void onSpectateStart(PlayerStartSpectatingEntityEvent event) {
        // The start flag is read on every event, so the limits lift as soon as the hub reports
        // that it has started.
        if (this.manager.getHubWorld().hasStarted()) {
            return;
        }

        if (event.getNewSpectatorTarget() instanceof Salmon salmon) {
            // only marker salmons (no AI, invisible, silent) may be spectated
            if (!salmon.hasAI() && salmon.isInvisible() && salmon.isSilent()) {
                return;
            }
        }

        // Any other target is refused, including a salmon that fails any one of the three checks.
        event.setCancelled(true);
    }

    @EventHandler(ignoreCancelled = true)
    public void onSpectateStop(PlayerStopSpectatingEntityEvent event) {
        if (!this.manager.getHubWorld().hasStarted()) {
            event.setCancelled(true);
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onSpectateTeleport(PlayerTeleportEvent event) {
        if (event.getCause() != PlayerTeleportEvent.TeleportCause.SPECTATE) {
            return;
        }
        if (!this.manager.getHubWorld().hasStarted()) {
            event.setCancelled(true);
        }
    }
}
