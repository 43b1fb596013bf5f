/*
 * Hands matching to the wrapped item object's own isItem check and borrows its item name, so the
 * item object alone decides what counts.
 */
package dev.evvivio.elements.items.predicates;

import dev.evvivio.elements.items.AbstractItem;

import net.kyori.adventure.text.Component;

import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

public record ItemObjPredicate(
        @NotNull AbstractItem itemObj
) implements ItemPredicate {

    @Override
    public boolean test(@NotNull ItemStack itemStack) {
        return this.itemObj.isItem(itemStack);
    }

    @Override
    public @NotNull Component getName() {
        return this.itemObj.getItemName();
    }
}
