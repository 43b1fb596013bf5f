// Stand-in for org.bukkit.inventory.StonecuttingRecipe, from the Paper API: only what Elements calls.
package org.bukkit.inventory;

import org.bukkit.Keyed;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;

public class StonecuttingRecipe implements Recipe, Keyed {
    private final NamespacedKey key;
    private final ItemStack result;
    private final RecipeChoice input;

    public StonecuttingRecipe(NamespacedKey key, ItemStack result, Material source) {
        this.key = key;
        // This stub accepts an air result, which Bukkit's constructor rejects.
        this.result = result.clone();
        this.input = new RecipeChoice.MaterialChoice(source);
    }

    public RecipeChoice getInputChoice() { return input; }

    @Override public NamespacedKey getKey() { return key; }
    @Override public ItemStack getResult() { return result.clone(); }
}
