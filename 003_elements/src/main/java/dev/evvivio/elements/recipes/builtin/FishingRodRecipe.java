/*
 * Defines the shaped crafting recipe with id "fishing_rod", whose result is the UnidentifiedRod
 * item.
 */
package dev.evvivio.elements.recipes.builtin;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.builtin.uncommon.UnidentifiedRod;
import dev.evvivio.elements.recipe.AbstractRecipe;

import org.bukkit.Material;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;

@SuppressWarnings("UnstableApiUsage")
public class FishingRodRecipe extends AbstractRecipe {

    public FishingRodRecipe(ElementsManager manager) {
        super(manager, "fishing_rod");
    }

    @Override
    public Recipe getRecipe() {
        return new ShapedRecipe(this.key, this.getItem(UnidentifiedRod.class))
                .shape("  S", " TI", "T R")
                .setIngredient('S', Material.STRING)
                .setIngredient('T', Material.STICK)
                .setIngredient('I', Material.IRON_NUGGET)
                .setIngredient('R', Material.TRIPWIRE_HOOK);
    }
}
