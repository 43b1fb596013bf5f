/*
 * Lets listeners inspect and edit the items that a skill makes a block drop for a player, or
 * cancel the drop. The block, its material and the skill are fixed. The drop list is shared by
 * reference and the cancel flag is mutable, so these two are how listeners influence the outcome.
 */
package dev.evvivio.elements.events;

import dev.evvivio.elements.skills.AbstractSkill;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.inventory.ItemStack;
import org.checkerframework.checker.nullness.qual.NonNull;

public class ElementsSkillBlockDropEvent extends PlayerEvent implements Cancellable {

    private static final HandlerList HANDLER_LIST = new HandlerList();
    private final AbstractSkill skill;
    private final Block block;
    /**
     * Held apart from block because a Block reads its current state. This keeps the material given
     * at construction even if the block has since changed, for example to air after breaking.
     */
    private final Material blockType;
    /**
     * Stored without a copy, and getDrops returns this same list. Adding or removing stacks
     * therefore edits the caller's list.
     */
    private final List<ItemStack> drops;
    /**
     * Starts false and is only stored; nothing in this class reads it.
     */
    private boolean cancelled;

    public ElementsSkillBlockDropEvent(@NonNull Player who, @NonNull AbstractSkill skill, @NonNull Block block, @NonNull Material blockType, @NonNull List<ItemStack> drops) {
        super(who);
        this.skill = skill;
        this.block = block;
        this.blockType = blockType;
        this.drops = drops;
    }

    public @NonNull AbstractSkill getSkill() {
        return this.skill;
    }

    public @NonNull Block getBlock() {
        return this.block;
    }

    public @NonNull Material getBlockType() {
        return this.blockType;
    }

    public @NonNull List<ItemStack> getDrops() {
        return this.drops;
    }

    @Override
    public boolean isCancelled() {
        return this.cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }

    @Override
    public @NonNull HandlerList getHandlers() {
        return HANDLER_LIST;
    }

    public static @NonNull HandlerList getHandlerList() {
        return HANDLER_LIST;
    }
}
