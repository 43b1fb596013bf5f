/*
 * Wraps a player's interaction with an entity in a plugin-specific event that also carries the
 * AbstractEntity for the clicked entity. The wrapping constructor takes the player, clicked entity
 * and hand from an existing PlayerInteractEntityEvent, then copies its cancelled state. Its own
 * static handler list keeps its listeners apart from those of the Bukkit parent event.
 */
package dev.evvivio.elements.events;

import dev.evvivio.elements.entities.AbstractEntity;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.checkerframework.checker.nullness.qual.NonNull;

public class ElementsEntityUseEvent extends PlayerInteractEntityEvent {

    private static final HandlerList HANDLER_LIST = new HandlerList();

    private final AbstractEntity<?> entityObj;

    public ElementsEntityUseEvent(@NonNull PlayerInteractEntityEvent event, @NonNull AbstractEntity<?> entityObj) {
        this(event.getPlayer(), event.getRightClicked(), event.getHand(), entityObj);
        // Copied after construction because the superclass constructor takes no cancelled flag.
        this.setCancelled(event.isCancelled());
    }

    public ElementsEntityUseEvent(@NonNull Player who, @NonNull Entity clickedEntity, @NonNull EquipmentSlot hand, @NonNull AbstractEntity<?> entityObj) {
        super(who, clickedEntity, hand);
        this.entityObj = entityObj;
    }

    public @NonNull AbstractEntity<?> getEntityObj() {
        return this.entityObj;
    }

    @Override
    @SuppressWarnings("NullableProblems")
    public @NonNull HandlerList getHandlers() {
        return HANDLER_LIST;
    }

    @SuppressWarnings("unused")
    public static @NonNull HandlerList getHandlerList() {
        return HANDLER_LIST;
    }
}
