// Stand-in for org.bukkit.event.block.BlockEvent, from the Paper API: only what Elements calls.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Event;

public abstract class BlockEvent extends Event {
    private final Block block;

    public BlockEvent(Block block) { this.block = block; }

    public Block getBlock() { return this.block; }
}
