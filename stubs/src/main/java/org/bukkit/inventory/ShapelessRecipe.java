// Stand-in for org.bukkit.inventory.ShapelessRecipe, from the Paper API: only what Elements calls.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.Keyed;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;

public class ShapelessRecipe implements Recipe, Keyed {
    private final NamespacedKey key;
    private final ItemStack result;
    private final List<RecipeChoice> ingredients = new ArrayList<>();

    public ShapelessRecipe(NamespacedKey key, ItemStack result) {
        this.key = key;
        this.result = result.clone();
    }

    /**
     * Nothing caps the count here, while Paper throws once more than nine ingredients are added.
     */
    public ShapelessRecipe addIngredient(Material ingredient) {
        ingredients.add(new RecipeChoice.MaterialChoice(ingredient));
        return this;
    }

    // A stack ingredient must match exactly (type and meta).
    public ShapelessRecipe addIngredient(ItemStack ingredient) {
        ingredients.add(new RecipeChoice.ExactChoice(ingredient));
        return this;
    }

    public List<RecipeChoice> getChoiceList() { return List.copyOf(ingredients); }

    @Override public NamespacedKey getKey() { return key; }
    @Override public ItemStack getResult() { return result.clone(); }
}
