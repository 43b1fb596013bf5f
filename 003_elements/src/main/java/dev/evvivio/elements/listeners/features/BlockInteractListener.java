package dev.evvivio.elements.listeners.features;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.blocks.AbstractBlock;
import dev.evvivio.elements.events.ElementsBlockBreakEvent;
import dev.evvivio.elements.events.ElementsBlockUseEvent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerInteractEvent;

@SuppressWarnings("UnstableApiUsage")
public final class BlockInteractListener implements Listener {

    private final ElementsManager manager;

    public BlockInteractListener(ElementsManager manager) {
        this.manager = manager;
    }

    /**
     * HIGHEST priority and no ignoreCancelled, so this also runs for events that are already
     * cancelled, after all lower-priority listeners.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onBlockBreak(BlockBreakEvent event) {
        // check if interacted block is elements block
        AbstractBlock blockObj = this.manager.getBlocks().getBlock(event.getBlock());
        if (blockObj == null) {
            // real minecraft block, ignore
            return;
        }
        // call elements event
        ElementsBlockBreakEvent stoneEvent = new ElementsBlockBreakEvent(event, blockObj);
        stoneEvent.callEvent();
        // set some values and cancel if needed
        event.setDropItems(stoneEvent.isDropItems());
        event.setExpToDrop(stoneEvent.getExpToDrop());
        // This overwrites whatever cancellation state the event had, so the elements event's
        // result always decides, even if that means un-cancelling.
        event.setCancelled(stoneEvent.isCancelled());
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onInteract(PlayerInteractEvent event) {
        // Clicks in the air have no clicked block, and PHYSICAL actions (such as stepping on a
        // block) are not uses, so neither is forwarded.
        if (event.getClickedBlock() == null || event.getAction() == Action.PHYSICAL) {
            return;
        }
        // check if interacted block is elements block
        AbstractBlock blockObj = this.manager.getBlocks().getBlock(event.getClickedBlock());
        if (blockObj == null) {
            // real minecraft block, ignore
            return;
        }
        // call elements event
        ElementsBlockUseEvent stoneEvent = new ElementsBlockUseEvent(event, blockObj);
        stoneEvent.callEvent();
        // set some values and cancel if needed
        event.setUseInteractedBlock(stoneEvent.useInteractedBlock());
        event.setUseItemInHand(stoneEvent.useItemInHand());
    }
}
