// Stand-in for org.bukkit.event.player.PlayerInteractAtEntityEvent, from the Paper API: only what Elements calls.
package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.EquipmentSlot;

public class PlayerInteractAtEntityEvent extends PlayerInteractEntityEvent {
    private static final HandlerList HANDLERS = new HandlerList();

    /**
     * Unlike Paper's event, this one takes no clicked position and has no getClickedPosition.
     */
    public PlayerInteractAtEntityEvent(Player who, Entity clickedEntity, EquipmentSlot hand) { super(who, clickedEntity, hand); }

    @Override
    public HandlerList getHandlers() { return HANDLERS; }

    public static HandlerList getHandlerList() { return HANDLERS; }
}
