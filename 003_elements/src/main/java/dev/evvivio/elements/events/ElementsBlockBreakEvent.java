/*
 * Wraps a block break together with the plugin's AbstractBlock in its own event type, whose
 * separate handler list means only listeners registered for this class receive it, not plain
 * BlockBreakEvent listeners.
 */
package dev.evvivio.elements.events;

import dev.evvivio.elements.blocks.AbstractBlock;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.block.BlockBreakEvent;
import org.checkerframework.checker.nullness.qual.NonNull;

public class ElementsBlockBreakEvent extends BlockBreakEvent {

    /**
     * Bukkit looks up handlers through the static getHandlerList, and getHandlers must return this
     * same instance.
     */
    private static final HandlerList HANDLER_LIST = new HandlerList();

    private final AbstractBlock blockObj;

    /**
     * After the delegating constructor sets block and player, the source's drop flag, experience
     * amount and cancel state are copied over.
     */
    public ElementsBlockBreakEvent(@NonNull BlockBreakEvent event, @NonNull AbstractBlock blockObj) {
        this(event.getBlock(), event.getPlayer(), blockObj);
        this.setDropItems(event.isDropItems());
        this.setExpToDrop(event.getExpToDrop());
        this.setCancelled(event.isCancelled());
    }

    public ElementsBlockBreakEvent(@NonNull Block theBlock, @NonNull Player player, @NonNull AbstractBlock blockObj) {
        super(theBlock, player);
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
