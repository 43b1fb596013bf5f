// Stand-in for org.bukkit.inventory.ShapedRecipe, from the Paper API: only what Elements calls.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;
import org.bukkit.Keyed;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;

public class ShapedRecipe implements Recipe, Keyed {
    private final NamespacedKey key;
    private final ItemStack result;
    private String[] rows;
    private final Map<Character, RecipeChoice> ingredients = new HashMap<>();

    public ShapedRecipe(NamespacedKey key, ItemStack result) {
        this.key = key;
        this.result = result.clone();
    }

    // Rows from top to bottom, one character per column; a space is an empty slot.
    public ShapedRecipe shape(String... rows) {
        // Paper requires one to three rows of equal length and rebuilds the ingredient map, but
        // this stub keeps the rows unchecked.
        this.rows = rows.clone();
        return this;
    }

    public ShapedRecipe setIngredient(char key, Material ingredient) {
        ingredients.put(key, new RecipeChoice.MaterialChoice(ingredient));
        return this;
    }

    public String[] getShape() { return rows.clone(); }

    public Map<Character, RecipeChoice> getChoiceMap() { return Map.copyOf(ingredients); }

    @Override public NamespacedKey getKey() { return key; }
    @Override public ItemStack getResult() { return result.clone(); }
}
