// Stand-in for org.bukkit.event.player.PlayerFishEvent, from the Paper API: only what Elements calls.
package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.EquipmentSlot;

public class PlayerFishEvent extends PlayerEvent implements Cancellable {
    private static final HandlerList HANDLERS = new HandlerList();
    private final Entity caught;
    private final Entity hook;
    private final EquipmentSlot hand;
    private final State state;
    private boolean cancelled;

    public PlayerFishEvent(Player player, Entity caught, Entity hook, EquipmentSlot hand, State state) {
        super(player);
        this.caught = caught;
        this.hook = hook;
        this.hand = hand;
        this.state = state;
    }

    public Entity getCaught() { return this.caught; }

    public Entity getHook() { return this.hook; }

    public EquipmentSlot getHand() { return this.hand; }

    public State getState() { return this.state; }

    /**
     * This stub has only two states, while Bukkit's enum also has states such as CAUGHT_ENTITY,
     * REEL_IN and BITE.
     */
    public enum State {
        CAUGHT_FISH, FISHING
    }

    @Override
    public boolean isCancelled() { return this.cancelled; }

    @Override
    public void setCancelled(boolean cancel) { this.cancelled = cancel; }

    @Override
    public HandlerList getHandlers() { return HANDLERS; }

    public static HandlerList getHandlerList() { return HANDLERS; }
}
