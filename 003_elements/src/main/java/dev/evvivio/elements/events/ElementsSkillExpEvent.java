/*
 * Reports a change in a player's skill experience, giving the experience and level before and
 * after. All values are final and the event is not Cancellable, so listeners see the change but
 * cannot alter it. Comparing the two levels shows whether a level boundary was crossed; for
 * example, previousLevel 4 and newLevel 5 means one level was gained.
 */
package dev.evvivio.elements.events;

import dev.evvivio.elements.skills.AbstractSkill;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;

@SuppressWarnings("ClassCanBeRecord")
public class ElementsSkillExpEvent extends PlayerEvent {

    private static final HandlerList HANDLER_LIST = new HandlerList();
    private final AbstractSkill skill;
    private final int previousExp;
    private final int previousLevel;
    private final int newExp;
    /**
     * Nothing here orders the new values against the previous ones, so they may be lower, equal or
     * higher.
     */
    private final int newLevel;

    public ElementsSkillExpEvent(Player who, AbstractSkill skill, int previousExp, int previousLevel, int newExp, int newLevel) {
        super(who);
        this.skill = skill;
        this.previousExp = previousExp;
        this.previousLevel = previousLevel;
        this.newExp = newExp;
        this.newLevel = newLevel;
    }

    public AbstractSkill getSkill() {
        return this.skill;
    }

    public int getPreviousExp() {
        return this.previousExp;
    }

    public int getPreviousLevel() {
        return this.previousLevel;
    }

    public int getNewExp() {
        return this.newExp;
    }

    public int getNewLevel() {
        return this.newLevel;
    }

    public static HandlerList getHandlerList() {
        return HANDLER_LIST;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLER_LIST;
    }
}
