/*
 * A portal that sends a player toward the silverfish boss world. spawn() places it in the hub
 * world at the silverfish portal position from the features config. onUse reacts only when this
 * portal is used. It names Listener again, though AbstractPortal already implements it.
 */
package dev.evvivio.elements.entities.builtin.portals;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.config.ConfigKeys24;
import dev.evvivio.elements.events.ElementsEntityUseEvent;
import dev.evvivio.elements.world.custom.SilverfishBossWorldManager;

import io.papermc.paper.math.BlockPosition;

import org.bukkit.entity.Interaction;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class SilverfishBossPortal extends AbstractPortal implements Listener {

    public SilverfishBossPortal(ElementsManager manager) {
        super(manager, "silverfish_boss_portal");
    }

    /**
     * The block position becomes a hub-world location, and AbstractPortal.spawn then sets the
     * marker block and centers the entity.
     */
    public Interaction spawn() {
        BlockPosition pos = manager.getConfig(ConfigKeys24.CONFIG_FEATURES).silverfishPortalPos();
        return this.spawn(pos.toLocation(manager.getHubWorld().getWorld()));
    }

    @EventHandler
    public void onUse(ElementsEntityUseEvent event) {
        // This handler also receives use events for other entities, so anything but this portal is
        // ignored.
        if (event.getEntityObj() != this) {
            return;
        }
        manager.getWorlds().tryJoinAny(SilverfishBossWorldManager.class, event.getPlayer());
    }
}
