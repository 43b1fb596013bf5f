/*
 * Runs a mana-costing action when its own item is right-clicked. tryConsume filters the event,
 * blocks the normal item use, checks mana, calls onConsume, and deducts mana only on success.
 * Implementers supply the cost and the action. The mana bar display comes from IManaDisplaying.
 */
package dev.evvivio.elements.items.modifiers;

import dev.evvivio.elements.events.ElementsItemUseEvent;
import dev.evvivio.elements.listener.ManaHandler;
import dev.evvivio.elements.util.ItemUtil;

import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public interface IManaConsumable extends IManaDisplaying {

    int getManaCost();

    boolean onConsume(ElementsItemUseEvent event);

    default boolean tryConsume(ElementsItemUseEvent event) {
        // Events for other items or for actions that are not right-clicks are ignored and return
        // false, and the event is not changed.
        if (event.getItemObj() != this || !event.getAction().isRightClick()) {
            return false;
        }

        // The normal item use is denied even when the mana check or onConsume later fails.
        event.setUseItemInHand(Event.Result.DENY);

        var manaCost = getManaCost();
        var player = event.getPlayer();

        // onConsume runs only when the player has enough mana. Mana is deducted only if onConsume
        // returns true, so a failed action costs nothing.
        if (ManaHandler.hasMana(event.getManager(), player, manaCost)
                && this.onConsume(event)) {
            ManaHandler.consumeMana(event.getManager(), player, manaCost);

            player.playSound(player, Sound.ENTITY_EVOKER_PREPARE_WOLOLO, 1F, 1F);
            return true;
        } else {
            player.playSound(ItemUtil.FAIL_SOUND, player);
            return false;
        }
    }
}
