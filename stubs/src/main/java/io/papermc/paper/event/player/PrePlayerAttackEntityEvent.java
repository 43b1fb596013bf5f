// Stand-in for io.papermc.paper.event.player.PrePlayerAttackEntityEvent, from the Paper API: only what Elements calls.
package io.papermc.paper.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;

public class PrePlayerAttackEntityEvent extends PlayerEvent implements Cancellable {
    private static final HandlerList HANDLERS = new HandlerList();
    private final Entity attacked;
    private final boolean willAttack;
    private boolean cancelled;

    public PrePlayerAttackEntityEvent(Player who, Entity attacked, boolean willAttack) {
        super(who);
        this.attacked = attacked;
        this.willAttack = willAttack;
    }

    public Entity getAttacked() { return this.attacked; }

    public boolean willAttack() { return this.willAttack; }

    @Override
    public boolean isCancelled() { return this.cancelled; }

    @Override
    public void setCancelled(boolean cancel) { this.cancelled = cancel; }

    @Override
    public HandlerList getHandlers() { return HANDLERS; }

    public static HandlerList getHandlerList() { return HANDLERS; }
}
