// Stand-in for org.bukkit.inventory.Merchant, from the Paper API: only what Elements calls.
package org.bukkit.inventory;

import java.util.List;

public interface Merchant {
    void setRecipes(List<MerchantRecipe> recipes);
}
