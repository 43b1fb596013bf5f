/*
 * Matches stacks similar to a stored template using isSimilar, which compares type and meta but
 * not amount; the test parameter shadows the component, so this.itemStack is the template.
 */
package dev.evvivio.elements.items.predicates;

import dev.evvivio.elements.util.IItemable;

import net.kyori.adventure.text.Component;

import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

public record ItemStackPredicate(
        @NotNull ItemStack itemStack
) implements ItemPredicate {

    @Override
    public boolean test(@NotNull ItemStack itemStack) {
        return itemStack.isSimilar(this.itemStack);
    }

    @Override
    public @NotNull Component getName() {
        return IItemable.getItemName(this.itemStack);
    }
}
