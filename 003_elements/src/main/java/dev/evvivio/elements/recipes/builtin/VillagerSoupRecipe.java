/*
 * Defines the shapeless crafting recipe with id "villager_soup", whose result is the VillagerSoup
 * item. Any grid arrangement of its six ingredients works.
 */
package dev.evvivio.elements.recipes.builtin;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.builtin.rare.VillagerSoup;
import dev.evvivio.elements.items.builtin.uncommon.CutCarrots;
import dev.evvivio.elements.items.builtin.uncommon.GrilledMushrooms;
import dev.evvivio.elements.items.builtin.uncommon.HighlyHeatedSeeweed;
import dev.evvivio.elements.items.builtin.uncommon.SmokedBambooSprouts;
import dev.evvivio.elements.items.builtin.uncommon.Spice;
import dev.evvivio.elements.recipe.AbstractRecipe;

import org.bukkit.Material;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapelessRecipe;

@SuppressWarnings("UnstableApiUsage")
public class VillagerSoupRecipe extends AbstractRecipe {

    public VillagerSoupRecipe(ElementsManager manager) {
        super(manager, "villager_soup");
    }

    @Override
    public Recipe getRecipe() {
        return new ShapelessRecipe(this.getKey(), this.getItem(VillagerSoup.class))
                .addIngredient(Material.BOWL)
                .addIngredient(this.getItem(CutCarrots.class))
                .addIngredient(this.getItem(GrilledMushrooms.class))
                .addIngredient(this.getItem(HighlyHeatedSeeweed.class))
                .addIngredient(this.getItem(SmokedBambooSprouts.class))
                .addIngredient(this.getItem(Spice.class));
    }
}
