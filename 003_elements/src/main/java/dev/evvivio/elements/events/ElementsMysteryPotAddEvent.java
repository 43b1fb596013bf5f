/*
 * Carries a player's contribution to a villager-bound mystery pot as a Bukkit event. The cost is
 * fixed at construction, and the value starts at half the cost; listeners may overwrite the value.
 */
package dev.evvivio.elements.events;

import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;
import org.jetbrains.annotations.NotNull;

/**
 * Stays a class because a Bukkit event must extend Event, and a record cannot extend a class.
 */
@SuppressWarnings("ClassCanBeRecord")
public class ElementsMysteryPotAddEvent extends PlayerEvent {

    private static final HandlerList HANDLER_LIST = new HandlerList();
    private final Villager entity;
    private final int cost;
    private int value;

    public ElementsMysteryPotAddEvent(@NotNull Player who, Villager entity, int cost) {
        super(who);
        this.entity = entity;
        this.cost = cost;
        // Integer division truncates toward zero, so cost 7 gives value 3 and cost 1 gives 0.
        this.value = cost / 2;
    }

    public Villager getEntity() {
        return this.entity;
    }

    public int getCost() {
        return this.cost;
    }

    public int getValue() {
        return this.value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public static HandlerList getHandlerList() {
        return HANDLER_LIST;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLER_LIST;
    }
}
