// Stand-in for org.bukkit.event.block.BlockBreakEvent, from the Paper API: only what Elements calls.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

/** Starts with drops on and no experience; the firing server sets the experience and honours both. */
public class BlockBreakEvent extends BlockEvent implements Cancellable {
    private static final HandlerList HANDLERS = new HandlerList();
    private final Player player;
    private boolean dropItems = true;
    private int expToDrop;
    private boolean cancelled;

    public BlockBreakEvent(Block block, Player player) {
        super(block);
        this.player = player;
    }

    public Player getPlayer() { return this.player; }

    public boolean isDropItems() { return this.dropItems; }

    public void setDropItems(boolean dropItems) { this.dropItems = dropItems; }

    public int getExpToDrop() { return this.expToDrop; }

    public void setExpToDrop(int exp) { this.expToDrop = exp; }

    @Override
    public boolean isCancelled() { return this.cancelled; }

    @Override
    public void setCancelled(boolean cancel) { this.cancelled = cancel; }

    @Override
    public HandlerList getHandlers() { return HANDLERS; }

    public static HandlerList getHandlerList() { return HANDLERS; }
}
