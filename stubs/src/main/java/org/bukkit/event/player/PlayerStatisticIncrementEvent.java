// Stand-in for org.bukkit.event.player.PlayerStatisticIncrementEvent, from the Paper API: only what Elements calls.
package org.bukkit.event.player;

import org.bukkit.Material;
import org.bukkit.Statistic;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class PlayerStatisticIncrementEvent extends PlayerEvent implements Cancellable {
    private static final HandlerList HANDLERS = new HandlerList();
    private final Statistic statistic;
    private final int newValue;
    private final Material material;
    private boolean cancelled;

    /**
     * Unlike Paper, it takes and keeps no previous value, so there is no getPreviousValue.
     */
    public PlayerStatisticIncrementEvent(Player player, Statistic statistic, int newValue, Material material) {
        super(player);
        this.statistic = statistic;
        this.newValue = newValue;
        this.material = material;
    }

    public Statistic getStatistic() { return this.statistic; }

    public int getNewValue() { return this.newValue; }

    public Material getMaterial() { return this.material; }

    @Override
    public boolean isCancelled() { return this.cancelled; }

    @Override
    public void setCancelled(boolean cancel) { this.cancelled = cancel; }

    @Override
    public HandlerList getHandlers() { return HANDLERS; }

    public static HandlerList getHandlerList() { return HANDLERS; }
}
