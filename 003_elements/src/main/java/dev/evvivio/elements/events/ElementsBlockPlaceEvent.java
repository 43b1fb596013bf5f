/*
 * Wraps a block placement together with the plugin's AbstractBlock in its own event type, with a
 * separate handler list so it reaches only listeners registered for this class.
 */
package dev.evvivio.elements.events;

import dev.evvivio.elements.blocks.AbstractBlock;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.checkerframework.checker.nullness.qual.NonNull;

public class ElementsBlockPlaceEvent extends BlockPlaceEvent {

    /**
     * getHandlers and getHandlerList both return this instance, which Bukkit needs in order to
     * deliver the event to its registered listeners.
     */
    private static final HandlerList HANDLER_LIST = new HandlerList();

    private final AbstractBlock blockObj;

    /**
     * Copies placed block, replaced state, block placed against, item, player, build flag and hand
     * from the source, then its cancel state, so the wrapper starts with the source's outcome.
     */
    public ElementsBlockPlaceEvent(@NonNull BlockPlaceEvent event, @NonNull AbstractBlock blockObj) {
        this(event.getBlockPlaced(), event.getBlockReplacedState(), event.getBlockAgainst(), event.getItemInHand(), event.getPlayer(), event.canBuild(), event.getHand(), blockObj);
        this.setCancelled(event.isCancelled());
        this.setBuild(event.canBuild());
    }

    public ElementsBlockPlaceEvent(@NonNull Block placedBlock, @NonNull BlockState replacedBlockState, @NonNull Block placedAgainst, @NonNull ItemStack itemInHand, @NonNull Player thePlayer, boolean canBuild, @NonNull EquipmentSlot hand, @NonNull AbstractBlock blockObj) {
        super(placedBlock, replacedBlockState, placedAgainst, itemInHand, thePlayer, canBuild, hand);
        this.blockObj = blockObj;
    }

    public @NonNull AbstractBlock getBlockObj() {
        return this.blockObj;
    }

    @Override
    @SuppressWarnings({"NullableProblems", "MethodDoesntCallSuperMethod"})
    public @NonNull HandlerList getHandlers() {
        return HANDLER_LIST;
    }

    @SuppressWarnings("NullableProblems")
    public static @NonNull HandlerList getHandlerList() {
        return HANDLER_LIST;
    }
}
