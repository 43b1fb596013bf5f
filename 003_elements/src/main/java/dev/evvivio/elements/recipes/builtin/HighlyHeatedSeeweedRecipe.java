/*
 * Defines the blast furnace recipe with id "highly_heated_seeweed", whose result is the
 * HighlyHeatedSeeweed item.
 */
package dev.evvivio.elements.recipes.builtin;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.builtin.uncommon.HighlyHeatedSeeweed;
import dev.evvivio.elements.items.builtin.uncommon.Seaweed;
import dev.evvivio.elements.recipe.AbstractRecipe;

import org.bukkit.Material;
import org.bukkit.inventory.BlastingRecipe;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.RecipeChoice;

@SuppressWarnings("UnstableApiUsage")
public class HighlyHeatedSeeweedRecipe extends AbstractRecipe {

    public HighlyHeatedSeeweedRecipe(ElementsManager manager) {
        super(manager, "highly_heated_seeweed");
    }

    @Override
    public Recipe getRecipe() {
        // ExactChoice accepts a stack only if it matches one of the two given items: the Seaweed
        // item or the stack createItem makes for kelp. The recipe gives no experience and cooks
        // for 100 ticks, which is 5 seconds.
        return new BlastingRecipe(this.getKey(), this.getItem(HighlyHeatedSeeweed.class), new RecipeChoice.ExactChoice(
                this.getItem(Seaweed.class), this.createItem(Material.KELP)), 0.f, 100);
    }
}
