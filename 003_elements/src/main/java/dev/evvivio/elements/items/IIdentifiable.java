/*
 * Lets an item be identified: identifiability defaults to true for every player and stack, and
 * implementers supply the cost and the result.
 */
package dev.evvivio.elements.items;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public interface IIdentifiable {

    default boolean isIdentifiable(final Player player, final ItemStack itemStack) {
        return true;
    }

    int getIdentifyCost(final Player player, final ItemStack itemStack);

    ItemStack getIdentifiedItem(final Player player, final ItemStack itemStack);
}
