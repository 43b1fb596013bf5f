/*
 * Defines the stonecutter recipe with id "cut_carrots", which turns a carrot into the CutCarrots
 * item. getRecipe builds a new recipe object on each call, under the key AbstractRecipe derived
 * from the id.
 */
package dev.evvivio.elements.recipes.builtin;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.builtin.uncommon.CutCarrots;
import dev.evvivio.elements.recipe.AbstractRecipe;

import org.bukkit.Material;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.StonecuttingRecipe;

@SuppressWarnings("UnstableApiUsage")
public class CutCarrotsRecipe extends AbstractRecipe {

    public CutCarrotsRecipe(ElementsManager manager) {
        super(manager, "cut_carrots");
    }

    @Override
    public Recipe getRecipe() {
        return new StonecuttingRecipe(this.getKey(), this.getItem(CutCarrots.class), Material.CARROT);
    }
}
