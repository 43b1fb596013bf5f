// Stand-in for org.bukkit.inventory.RecipeChoice, from the Paper API: only what Elements calls.
package org.bukkit.inventory;

import java.util.List;
import java.util.stream.Stream;
import org.bukkit.Material;

// The server matches a recipe's ingredients with test.
public interface RecipeChoice {
    boolean test(ItemStack item);

    class MaterialChoice implements RecipeChoice {
        private final List<Material> choices;

        /**
         * Accepts an empty list or air, which Paper's constructor rejects with an
         * IllegalArgumentException.
         */
        public MaterialChoice(Material... choices) { this.choices = List.of(choices); }

        @Override public boolean test(ItemStack item) { return choices.contains(item.getType()); }
    }

    // Matches stacks similar to one of the given ones.
    class ExactChoice implements RecipeChoice {
        private final List<ItemStack> choices;

        public ExactChoice(ItemStack... stacks) { this.choices = Stream.of(stacks).map(ItemStack::clone).toList(); }

        @Override public boolean test(ItemStack item) { return choices.stream().anyMatch(item::isSimilar); }
    }
}
