/*
 * Reports a player winning a villager-bound mystery pot as a Bukkit event. The villager and player
 * are fixed, and the amount can be changed through setValue.
 */
package dev.evvivio.elements.events;

import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;

public class ElementsMysteryPotWinEvent extends PlayerEvent {

    private static final HandlerList HANDLER_LIST = new HandlerList();
    private final Villager entity;
    /**
     * Left non-final so setValue can replace it. There is no range check, so zero or negative
     * amounts are stored as given.
     */
    private int value;

    public ElementsMysteryPotWinEvent(Player who, Villager entity, int value) {
        super(who);
        this.entity = entity;
        this.value = value;
    }

    public Villager getEntity() {
        return this.entity;
    }

    public int getValue() {
        return this.value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    /**
     * Bukkit looks up this static method by name when it registers listeners, so each event class
     * keeps its own HANDLER_LIST.
     */
    public static HandlerList getHandlerList() {
        return HANDLER_LIST;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLER_LIST;
    }
}
