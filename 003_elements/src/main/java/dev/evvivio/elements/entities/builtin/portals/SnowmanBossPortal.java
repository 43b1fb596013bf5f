/*
 * A portal that sends a player toward the snowman boss world. spawn() places it in the hub world
 * at the snowman portal position from the features config. onUse reacts only when this portal is
 * used.
 */
package dev.evvivio.elements.entities.builtin.portals;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.config.ConfigKeys24;
import dev.evvivio.elements.events.ElementsEntityUseEvent;
import dev.evvivio.elements.world.custom.SnowmanBossWorldManager;

import io.papermc.paper.math.BlockPosition;

import org.bukkit.entity.Interaction;
import org.bukkit.event.EventHandler;

public class SnowmanBossPortal extends AbstractPortal {

    public SnowmanBossPortal(ElementsManager manager) {
        super(manager, "snowman_boss_portal");
    }

    /**
     * The block position becomes a hub-world location, and AbstractPortal.spawn then sets the
     * marker block and centers the entity.
     */
    public Interaction spawn() {
        BlockPosition pos = manager.getConfig(ConfigKeys24.CONFIG_FEATURES).snowmanPortalPos();
        return this.spawn(pos.toLocation(manager.getHubWorld().getWorld()));
    }

    @EventHandler
    public void onUse(ElementsEntityUseEvent event) {
        // This handler also receives use events for other entities, so anything but this portal is
        // ignored.
        if (event.getEntityObj() != this) {
            return;
        }
        manager.getWorlds().tryJoinAny(SnowmanBossWorldManager.class, event.getPlayer());
    }
}
