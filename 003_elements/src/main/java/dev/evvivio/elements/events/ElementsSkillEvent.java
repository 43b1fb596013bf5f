/*
 * Carries the rewards that a skill action on a block grants a player, plus a cancel flag. The
 * manager, skill and block material are fixed. The three reward ints can be set one by one or
 * scaled together through multiplyAll. Every change is written into the fields in place, so each
 * listener sees the changes made by earlier ones.
 */
package dev.evvivio.elements.events;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.skills.AbstractSkill;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.util.NumberConversions;

public class ElementsSkillEvent extends PlayerEvent implements Cancellable {

    private static final HandlerList HANDLER_LIST = new HandlerList();
    private final ElementsManager manager;
    private final AbstractSkill skill;
    private final Material blockType;
    private int mcLevel;
    private int mcExp;
    private int droppedExp;
    /**
     * Starts false and is only stored; nothing in this class reads it.
     */
    private boolean cancelled;

    public ElementsSkillEvent(ElementsManager manager, Player who, AbstractSkill skill, Material blockType, int mcLevel, int mcExp, int droppedExp) {
        super(who);
        this.manager = manager;
        this.skill = skill;
        this.blockType = blockType;
        this.mcLevel = mcLevel;
        this.mcExp = mcExp;
        this.droppedExp = droppedExp;
    }

    /**
     * Scales all three values and rounds each one up, so 5 * 1.5 = 7.5 becomes 8. A positive value
     * times a small positive multiplier stays at least 1. Rounding happens on every call, so
     * repeated calls compound it: scaling 3 by 1.5 twice gives 5 and then 8, while a single call
     * with 2.25 gives 7.
     */
    public void multiplyAll(double multiplier) {
        this.mcLevel = NumberConversions.ceil(this.mcLevel * multiplier);
        this.mcExp = NumberConversions.ceil(this.mcExp * multiplier);
        this.droppedExp = NumberConversions.ceil(this.droppedExp * multiplier);
    }

    public ElementsManager getManager() {
        return this.manager;
    }

    public AbstractSkill getSkill() {
        return this.skill;
    }

    public Material getBlockType() {
        return this.blockType;
    }

    public int getMcLevel() {
        return this.mcLevel;
    }

    public void setMcLevel(int mcLevel) {
        this.mcLevel = mcLevel;
    }

    public int getMcExp() {
        return this.mcExp;
    }

    public void setMcExp(int mcExp) {
        this.mcExp = mcExp;
    }

    public int getDroppedExp() {
        return this.droppedExp;
    }

    public void setDroppedExp(int droppedExp) {
        this.droppedExp = droppedExp;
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
    public HandlerList getHandlers() {
        return HANDLER_LIST;
    }

    public static HandlerList getHandlerList() {
        return HANDLER_LIST;
    }
}
