/*
 * Defines the campfire recipe with id "grilled_mushrooms", which cooks either a brown or a red
 * mushroom into the GrilledMushrooms item.
 */
package dev.evvivio.elements.recipes.builtin;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.builtin.uncommon.GrilledMushrooms;
import dev.evvivio.elements.recipe.AbstractRecipe;

import org.bukkit.Material;
import org.bukkit.inventory.CampfireRecipe;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.RecipeChoice;

@SuppressWarnings("UnstableApiUsage")
public class GrilledMushroomsRecipe extends AbstractRecipe {

    public GrilledMushroomsRecipe(ElementsManager manager) {
        super(manager, "grilled_mushrooms");
    }

    @Override
    public Recipe getRecipe() {
        // Gives no experience and cooks for 600 ticks, which is 30 seconds at the normal 20 ticks
        // per second.
        return new CampfireRecipe(this.getKey(), this.getItem(GrilledMushrooms.class), new RecipeChoice.MaterialChoice(Material.BROWN_MUSHROOM, Material.RED_MUSHROOM), 0f, 600);
    }
}
