/*
 * Defines the smoker recipe with id "smoked_bamboo_sprouts", whose result is the
 * SmokedBambooSprouts item.
 */
package dev.evvivio.elements.recipes.builtin;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.blocks.uncommon.Bamboo;
import dev.evvivio.elements.items.builtin.uncommon.SmokedBambooSprouts;
import dev.evvivio.elements.recipe.AbstractRecipe;

import org.bukkit.Material;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.SmokingRecipe;

@SuppressWarnings("UnstableApiUsage")
public class SmokedBambooSproutsRecipe extends AbstractRecipe {

    public SmokedBambooSproutsRecipe(ElementsManager manager) {
        super(manager, "smoked_bamboo_sprouts");
    }

    @Override
    public Recipe getRecipe() {
        // The input must match, as an exact item, either the drop of the Bamboo block or the stack
        // createItem makes for Material.BAMBOO. The recipe gives no experience and cooks for 100
        // ticks.
        return new SmokingRecipe(this.getKey(), this.getItem(SmokedBambooSprouts.class), new RecipeChoice.ExactChoice(
                this.getBlockDrop(Bamboo.class), this.createItem(Material.BAMBOO)), 0f, 100);
    }
}
