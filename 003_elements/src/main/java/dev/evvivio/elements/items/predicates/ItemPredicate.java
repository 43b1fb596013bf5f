/*
 * An item stack test that also carries a name component, so a match condition can be checked and
 * displayed.
 */
package dev.evvivio.elements.items.predicates;

import java.util.function.Predicate;

import net.kyori.adventure.text.Component;

import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

public interface ItemPredicate extends Predicate<ItemStack> {

    @NotNull Component getName();
}
