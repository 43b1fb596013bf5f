// Stand-in for org.bukkit.inventory.MerchantRecipe, from the Paper API: only what Elements calls.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

public class MerchantRecipe implements Recipe {
    private final ItemStack result;
    private int maxUses;
    private final List<ItemStack> ingredients = new ArrayList<>();

    public MerchantRecipe(ItemStack result, int maxUses) {
        this.result = result.clone();
        this.maxUses = maxUses;
    }

    public void setIngredients(List<ItemStack> ingredients) {
        this.ingredients.clear();
        ingredients.forEach(stack -> this.ingredients.add(stack.clone()));
    }

    public void setMaxUses(int maxUses) { this.maxUses = maxUses; }
    @Override public ItemStack getResult() { return result.clone(); }
    public List<ItemStack> getIngredients() { return ingredients.stream().map(ItemStack::clone).toList(); }
}
