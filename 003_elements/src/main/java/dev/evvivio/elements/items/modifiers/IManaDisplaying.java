/*
 * Decides per player whether the mana bar is shown. By default it is always shown.
 */
package dev.evvivio.elements.items.modifiers;

import org.bukkit.entity.Player;

public interface IManaDisplaying {

    default boolean shouldShowManaBar(Player player) {
        return true;
    }
}
