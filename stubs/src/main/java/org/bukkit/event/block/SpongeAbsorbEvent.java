// Stand-in for org.bukkit.event.block.SpongeAbsorbEvent, from the Paper API: only what Elements calls.
package org.bukkit.event.block;

import java.util.List;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

/** blocks is the live list of states the sponge changes; the server applies what is left. */
public class SpongeAbsorbEvent extends BlockEvent implements Cancellable {
    private static final HandlerList HANDLERS = new HandlerList();
    private final List<BlockState> blocks;
    private boolean cancelled;

    public SpongeAbsorbEvent(Block sponge, List<BlockState> blocks) {
        super(sponge);
        this.blocks = blocks;
    }

    public List<BlockState> getBlocks() { return this.blocks; }

    @Override
    public boolean isCancelled() { return this.cancelled; }

    @Override
    public void setCancelled(boolean cancel) { this.cancelled = cancel; }

    @Override
    public HandlerList getHandlers() { return HANDLERS; }

    public static HandlerList getHandlerList() { return HANDLERS; }
}
