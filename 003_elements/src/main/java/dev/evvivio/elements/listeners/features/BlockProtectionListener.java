/*
 * Keeps custom blocks tracked by the manager in step with the world, and shields protected blocks
 * from explosions, pistons and liquid flow. Placing an item that the manager maps to a custom
 * block fires an ElementsBlockPlaceEvent, and the block is recorded only if the place still goes
 * through. A break first calls preUnsetBlock at MONITOR, then calls unsetBlock either at once when
 * no items drop or later from the drop handler. The drop handler swaps the vanilla item entities
 * for the custom block's own possible drops.
 */
package dev.evvivio.elements.listeners.features;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.blocks.AbstractBlock;
import dev.evvivio.elements.events.ElementsBlockPlaceEvent;

import java.util.ArrayDeque;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.GameMode;
import org.bukkit.GameRule;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Item;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockDropItemEvent;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPistonRetractEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.inventory.ItemStack;
import org.checkerframework.checker.nullness.qual.Nullable;

public final class BlockProtectionListener implements Listener {

    private final ElementsManager manager;

    public BlockProtectionListener(ElementsManager manager) {
        this.manager = manager;
    }

    /**
     * Returns a uniform value in [min, max), or min when the range is empty or inverted. For
     * example, min -.25, max .25 and n .6 give .6 * .5 - .25 = .05.
     */
    private static double randomDouble(double min, double max) {
        if (min >= max) {
            return min;
        }
        double n = ThreadLocalRandom.current().nextDouble();
        return n * (max - min) + min;
    }

    /**
     * Lets the custom block at this position prepare for removal while it is still registered;
     * returns null for plain blocks.
     */
    private @Nullable AbstractBlock onPreBreak(Block block) {
        AbstractBlock blockObj = this.manager.getBlocks().getBlock(block);
        if (blockObj != null) {
            blockObj.preUnsetBlock(block);
            return blockObj;
        }
        return null;
    }

    /**
     * Unregisters the custom block and returns it, so the caller can still read its drops after
     * the lookup entry is gone.
     */
    private @Nullable AbstractBlock onBreak(Block block) {
        AbstractBlock blockObj = this.manager.getBlocks().getBlock(block);
        if (blockObj != null) {
            blockObj.unsetBlock(block);
            return blockObj;
        }
        return null;
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGHEST)
    public void onPlace(BlockPlaceEvent event) {
        // The item in hand, not the placed block, decides whether this place involves a custom
        // block.
        AbstractBlock blockObj = this.manager.getBlocks().getBlockDrop(event.getItemInHand());
        if (blockObj == null) {
            // real minecraft item, ignore
            return;
        }
        // call elements event
        ElementsBlockPlaceEvent stoneEvent = new ElementsBlockPlaceEvent(event, blockObj);
        stoneEvent.callEvent();
        // set some values and cancel if needed
        event.setCancelled(stoneEvent.isCancelled());
        // Both flags are copied back, so listeners of the custom event can cancel the place or
        // forbid the build.
        event.setBuild(stoneEvent.canBuild());
        // only save if block is (still) not cancelled
        if (event.canBuild() && !event.isCancelled()) {
            // The block is registered only after the custom event has run, so a denied place
            // leaves no entry behind.
            blockObj.setBlock(event.getBlock());
        }
    }

    /**
     * MONITOR with ignoreCancelled means only breaks that really happen get here, after every
     * other handler has decided.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onBreak(BlockBreakEvent event) {
        this.onPreBreak(event.getBlock());
        // With drops off, no BlockDropItemEvent follows, so the block is unregistered here;
        // otherwise onDrop does it.
        if (!event.isDropItems()) {
            this.onBreak(event.getBlock());
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onDrop(BlockDropItemEvent event) {
        Block block = event.getBlock();
        // The block is unregistered before the creative and game rule checks, so its entry is
        // removed even when those checks return early.
        AbstractBlock blockObj = this.onBreak(block);
        if (blockObj == null) {
            // real minecraft block, ignore
            return;
        }
        if (event.getPlayer().getGameMode() == GameMode.CREATIVE) {
            return;
        }
        // Comparing against Boolean.TRUE treats a missing rule value as drops turned off.
        if (block.getWorld().getGameRuleValue(GameRule.DO_TILE_DROPS) != Boolean.TRUE) {
            return;
        }

        // Each vanilla item entity takes the next custom drop in order. With three custom drops
        // and one item, the item gets the first drop and two are spawned below; with one drop and
        // two items, the second item is removed.
        Queue<ItemStack> drops = new ArrayDeque<>(blockObj.getPossibleDrops());
        for (Item item : event.getItems()) {
            // try to use possible drops
            ItemStack drop = drops.poll();
            if (drop != null) {
                item.setItemStack(drop);
                continue;
            }

            // remove surplus items
            item.remove();
        }

        // spawn remaining drops at random positions
        for (ItemStack item : drops) {
            // Drops land near the block centre, up to .25 off on each axis; Y is also lowered by
            // .125, so it falls between .125 and .625 above the block base.
            double posX = block.getX() + .5 + randomDouble(-.25, .25);
            double posY = block.getY() + .5 + randomDouble(-.25, .25) - .125;
            double posZ = block.getZ() + .5 + randomDouble(-.25, .25);
            Location location = new Location(block.getWorld(), posX, posY, posZ);
            // add dropped items to the event instance
            block.getWorld().dropItem(location, item, event.getItems()::add);
        }
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGHEST)
    public void onExplosion(EntityExplodeEvent event) {
        // Removing protected blocks from the list keeps them standing while the rest of the blast
        // goes ahead.
        event.blockList().removeIf(this.manager::isProtectedBlock);
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGHEST)
    public void onExplosion(BlockExplodeEvent event) {
        event.blockList().removeIf(this.manager::isProtectedBlock);
    }

    /**
     * Returns true if the piston itself or any block it would move is protected.
     */
    private boolean shouldCancelPiston(Block piston, List<Block> moved) {
        if (this.manager.isProtectedBlock(piston)) {
            return true;
        }
        for (Block block : moved) {
            if (this.manager.isProtectedBlock(block)) {
                return true;
            }
        }
        return false;
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGH)
    public void onPiston(BlockPistonExtendEvent event) {
        if (this.shouldCancelPiston(event.getBlock(), event.getBlocks())) {
            // piston containing protected blocks can't move anything
            event.setCancelled(true);
        }
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGH)
    public void onPiston(BlockPistonRetractEvent event) {
        if (this.shouldCancelPiston(event.getBlock(), event.getBlocks())) {
            // piston containing protected blocks can't move anything
            event.setCancelled(true);
        }
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGH)
    public void onBlockChange(BlockFromToEvent event) {
        // Both the source and the target are checked, so liquid can neither flow out of nor into a
        // protected block.
        if (this.manager.isProtectedBlock(event.getBlock()) || this.manager.isProtectedBlock(event.getToBlock())) {
            // protect against liquid modifications
            event.setCancelled(true);
        }
    }
}
