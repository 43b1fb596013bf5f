// Stand-in for org.bukkit.event.player.PlayerInteractEvent, from the Paper API: only what Elements calls.
package org.bukkit.event.player;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event.Result;
import org.bukkit.event.HandlerList;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

/**
 * The two use results hold the cancel state: cancelled means the clicked block's use is denied. A click
 * without a block starts with that use denied, item use starts at DEFAULT.
 */
public class PlayerInteractEvent extends PlayerEvent implements Cancellable {
    private static final HandlerList HANDLERS = new HandlerList();
    private final Action action;
    private final ItemStack item;
    private final Block clickedBlock;
    private final BlockFace blockFace;
    private final EquipmentSlot hand;
    private final Vector clickedPosition;
    private Result useClickedBlock;
    private Result useItemInHand = Result.DEFAULT;

    public PlayerInteractEvent(Player who, Action action, ItemStack item, Block clickedBlock, BlockFace clickedFace,
                               EquipmentSlot hand, Vector clickedPosition) {
        super(who);
        this.action = action;
        this.item = item;
        this.clickedBlock = clickedBlock;
        this.blockFace = clickedFace;
        this.hand = hand;
        this.clickedPosition = clickedPosition;
        this.useClickedBlock = clickedBlock == null ? Result.DENY : Result.ALLOW;
    }

    public Action getAction() { return this.action; }

    public ItemStack getItem() { return this.item; }

    public Material getMaterial() { return this.item == null ? Material.AIR : this.item.getType(); }

    public Block getClickedBlock() { return this.clickedBlock; }

    public BlockFace getBlockFace() { return this.blockFace; }

    public EquipmentSlot getHand() { return this.hand; }

    public Vector getClickedPosition() { return this.clickedPosition; }

    public Result useInteractedBlock() { return this.useClickedBlock; }

    public void setUseInteractedBlock(Result useInteractedBlock) { this.useClickedBlock = useInteractedBlock; }

    public Result useItemInHand() { return this.useItemInHand; }

    public void setUseItemInHand(Result useItemInHand) { this.useItemInHand = useItemInHand; }

    @Override
    public boolean isCancelled() { return this.useClickedBlock == Result.DENY; }

    /** Cancelling denies both uses; uncancelling turns a DENY back into DEFAULT. */
    @Override
    public void setCancelled(boolean cancel) {
        this.useClickedBlock = cancel ? Result.DENY : this.useClickedBlock == Result.DENY ? Result.DEFAULT : this.useClickedBlock;
        this.useItemInHand = cancel ? Result.DENY : this.useItemInHand == Result.DENY ? Result.DEFAULT : this.useItemInHand;
    }
    @Override
    public HandlerList getHandlers() { return HANDLERS; }

    public static HandlerList getHandlerList() { return HANDLERS; }
}
