/*
 * Signals a block broken by a player, with the Elements manager and an optional skill attached. It
 * is built on BlockEvent, so the block comes from the superclass and the player is stored here.
 */
package dev.evvivio.elements.events;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.skills.AbstractSkill;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.block.BlockEvent;
import org.checkerframework.checker.nullness.qual.Nullable;

@SuppressWarnings("ClassCanBeRecord")
public class ElementsNaturalBlockBreakEvent extends BlockEvent {

    private static final HandlerList HANDLER_LIST = new HandlerList();
    private final ElementsManager manager;
    /**
     * BlockEvent only holds the block, so the breaking player is kept separately.
     */
    private final Player player;
    /**
     * Null when no skill is tied to the break, so listeners must check it before use.
     */
    private final @Nullable AbstractSkill skill;

    public ElementsNaturalBlockBreakEvent(ElementsManager manager, Player player, Block block, @Nullable AbstractSkill skill) {
        super(block);
        this.manager = manager;
        this.player = player;
        this.skill = skill;
    }

    public ElementsManager getManager() {
        return this.manager;
    }

    public Player getPlayer() {
        return this.player;
    }

    public @Nullable AbstractSkill getSkill() {
        return this.skill;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLER_LIST;
    }

    /**
     * Bukkit needs this static accessor for listener registration. It returns the same list as
     * getHandlers.
     */
    public static HandlerList getHandlerList() {
        return HANDLER_LIST;
    }
}
