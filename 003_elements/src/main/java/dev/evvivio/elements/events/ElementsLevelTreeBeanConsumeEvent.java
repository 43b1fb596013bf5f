package dev.evvivio.elements.events;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;

/**
 * Cancellable player event carrying a block and an integer reward. The block is fixed, while
 * listeners may change the reward or set the cancelled flag. That flag starts false, the Java
 * default for a boolean field.
 */
public class ElementsLevelTreeBeanConsumeEvent extends PlayerEvent implements Cancellable {

    private static final HandlerList HANDLER_LIST = new HandlerList();

    private final Block block;
    private int reward;
    private boolean cancelled;

    public ElementsLevelTreeBeanConsumeEvent(Player who, Block block, int reward) {
        super(who);
        this.block = block;
        this.reward = reward;
    }

    public Block getBlock() {
        return this.block;
    }

    public int getReward() {
        return this.reward;
    }

    /**
     * No range check is made, so a zero or negative reward is stored as given.
     */
    public void setReward(int reward) {
        this.reward = reward;
    }

    @Override
    public boolean isCancelled() {
        return this.cancelled;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLER_LIST;
    }

    @SuppressWarnings("unused")
    public static HandlerList getHandlerList() {
        return HANDLER_LIST;
    }
}
