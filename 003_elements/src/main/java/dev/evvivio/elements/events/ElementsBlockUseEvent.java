/*
 * Wraps a player's interaction with a block together with its AbstractBlock, narrowing
 * PlayerInteractEvent so the clicked block and hand are known to be present. The full constructor
 * rejects physical actions and a missing block or hand, and the overridden getters depend on that
 * check to return non-null values.
 */
package dev.evvivio.elements.events;

import com.google.common.base.Preconditions;

import dev.evvivio.elements.blocks.AbstractBlock;

import java.util.Objects;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;
import org.checkerframework.checker.nullness.qual.NonNull;
import org.checkerframework.checker.nullness.qual.Nullable;
import org.jetbrains.annotations.Contract;

public class ElementsBlockUseEvent extends PlayerInteractEvent {

    private static final HandlerList HANDLER_LIST = new HandlerList();

    private final AbstractBlock blockObj;

    /**
     * Both use results are copied, which also carries over a cancelled source, because
     * PlayerInteractEvent derives cancellation from them. A source with a physical action, no
     * clicked block or no hand makes this throw IllegalArgumentException.
     */
    public ElementsBlockUseEvent(@NonNull PlayerInteractEvent event, @NonNull AbstractBlock blockObj) {
        this(event.getPlayer(), event.getAction(), event.getItem(), event.getClickedBlock(), event.getBlockFace(), event.getHand(), event.getClickedPosition(), blockObj);
        this.setUseInteractedBlock(event.useInteractedBlock());
        this.setUseItemInHand(event.useItemInHand());
    }

    /**
     * The contract tells static analysis that a null clicked block, the fourth argument, or a null
     * hand, the sixth, always fails.
     */
    @Contract("_, _, _, null, _, _, _, _ -> fail; _, _, _, _, _, null, _, _ -> fail")
    public ElementsBlockUseEvent(@NonNull Player who, @NonNull Action action, @Nullable ItemStack item, @Nullable Block clickedBlock, @NonNull BlockFace clickedFace, @Nullable EquipmentSlot hand, @Nullable Vector clickedPosition, @NonNull AbstractBlock blockObj) {
        super(who, action, item, clickedBlock, clickedFace, hand, clickedPosition);
        // The checks follow super because the super call must come first; a failed check throws
        // IllegalArgumentException before blockObj is assigned.
        Preconditions.checkArgument(action != Action.PHYSICAL, "Invalid action: %s", action);
        Preconditions.checkArgument(clickedBlock != null, "Invalid clicked block: null");
        Preconditions.checkArgument(hand != null, "Invalid hand: null");
        this.blockObj = blockObj;
    }

    @Override
    public @NonNull Block getClickedBlock() {
        // Cannot throw for an event built here, since the constructor already rejected a null
        // block; requireNonNull only narrows the declared type.
        return Objects.requireNonNull(super.getClickedBlock());
    }

    @Override
    public @NonNull EquipmentSlot getHand() {
        return Objects.requireNonNull(super.getHand());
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
