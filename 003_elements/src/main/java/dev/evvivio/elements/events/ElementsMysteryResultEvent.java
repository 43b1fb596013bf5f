/*
 * Delivers, as a Bukkit event with no setters, the item stacks that a mystery interaction with a
 * villager produced for a player.
 */
package dev.evvivio.elements.events;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Kept as a class because it must extend PlayerEvent, and a record cannot extend a class.
 */
@SuppressWarnings("ClassCanBeRecord")
public class ElementsMysteryResultEvent extends PlayerEvent {

    private static final HandlerList HANDLER_LIST = new HandlerList();
    private final Villager entity;
    private final List<ItemStack> resultStacks;

    public ElementsMysteryResultEvent(Player who, Villager entity, List<ItemStack> resultStacks) {
        super(who);
        this.entity = entity;
        this.resultStacks = resultStacks;
    }

    public Villager getEntity() {
        return this.entity;
    }

    /**
     * Returns the same list object that was passed to the constructor, with no copy made. A
     * listener that changes it therefore changes the caller's list too.
     */
    public List<ItemStack> getResultStacks() {
        return this.resultStacks;
    }

    public static HandlerList getHandlerList() {
        return HANDLER_LIST;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLER_LIST;
    }
}
