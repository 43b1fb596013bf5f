/*
 * Wraps a player interaction that involves an item in a plugin-specific event carrying the
 * matching AbstractItem. It narrows the parent's nullable item and hand to values that are never
 * null. The constructor rejects physical actions, a null item stack and a null hand, so getItem
 * and getHand can promise non-null results. The wrapping constructor copies every constructor
 * argument from an existing PlayerInteractEvent, then its two use results.
 */
package dev.evvivio.elements.events;

import com.google.common.base.Preconditions;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.AbstractItem;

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

public class ElementsItemUseEvent extends PlayerInteractEvent {

    private static final HandlerList HANDLER_LIST = new HandlerList();

    private final AbstractItem itemObj;

    public ElementsItemUseEvent(@NonNull PlayerInteractEvent event, @NonNull AbstractItem itemObj) {
        this(event.getPlayer(), event.getAction(), event.getItem(), event.getClickedBlock(), event.getBlockFace(),
                event.getHand(), event.getClickedPosition(), itemObj);
        // In Bukkit, a PlayerInteractEvent's cancelled state is kept in these two results, so
        // copying them also carries over cancellation. A source event with a null item or hand
        // cannot be wrapped, because the other constructor's checks throw
        // IllegalArgumentException.
        this.setUseInteractedBlock(event.useInteractedBlock());
        this.setUseItemInHand(event.useItemInHand());
    }

    @Contract("_, _, null, _, _, _, _, _ -> fail; _, _, _, _, _, null, _, _ -> fail")
    public ElementsItemUseEvent(@NonNull Player who, @NonNull Action action, @Nullable ItemStack item, @Nullable Block clickedBlock,
                                @NonNull BlockFace clickedFace, @Nullable EquipmentSlot hand, @Nullable Vector clickedPosition, @NonNull AbstractItem itemObj) {
        super(who, action, item, clickedBlock, clickedFace, hand, clickedPosition);
        // These checks run after super because Java requires the superclass call first. Each
        // failure throws IllegalArgumentException.
        Preconditions.checkArgument(action != Action.PHYSICAL, "Invalid action: %s", action);
        Preconditions.checkArgument(item != null, "Invalid item: null");
        Preconditions.checkArgument(hand != null, "Invalid hand: null");

        this.itemObj = itemObj;
    }

    public ElementsManager getManager() {
        return this.itemObj.getManager();
    }

    @Override
    public @NonNull ItemStack getItem() {
        return Objects.requireNonNull(super.getItem());
    }

    @Override
    public @NonNull EquipmentSlot getHand() {
        return Objects.requireNonNull(super.getHand());
    }

    public @NonNull AbstractItem getItemObj() {
        return this.itemObj;
    }

    @Override
    @SuppressWarnings("NullableProblems")
    public @NonNull HandlerList getHandlers() {
        return HANDLER_LIST;
    }

    @SuppressWarnings("unused")
    public static @NonNull HandlerList getHandlerList() {
        return HANDLER_LIST;
    }
}
