// Stand-in for CraftBukkit's CraftMerchant: a trading screen's title, its offers and its three slots.
package org.bukkit.craftbukkit.inventory;

import java.util.ArrayList;
import java.util.List;
import net.kyori.adventure.text.Component;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.Merchant;
import org.bukkit.inventory.MerchantRecipe;

// The merchant holds its screen's inventory (two payment slots, the result in slot 2), titled as the merchant.
public class CraftMerchant implements Merchant, InventoryHolder {
    private final List<MerchantRecipe> recipes = new ArrayList<>();
    private final CraftInventory inventory;

    public CraftMerchant(Component title) {
        this.inventory = new CraftInventory(this, InventoryType.MERCHANT, 3, title);
    }

    @Override
    public void setRecipes(List<MerchantRecipe> recipes) {
        this.recipes.clear();
        this.recipes.addAll(recipes);
    }

    public List<MerchantRecipe> getRecipes() { return List.copyOf(recipes); }

    @Override
    public Inventory getInventory() { return inventory; }
}
