// Stand-in for org.bukkit.entity.HumanEntity, from the Paper API: only what Elements calls.
package org.bukkit.entity;

import java.util.Collection;
import org.bukkit.GameMode;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.Merchant;
import org.bukkit.inventory.PlayerInventory;

public interface HumanEntity extends org.bukkit.entity.LivingEntity, org.bukkit.inventory.InventoryHolder {
    PlayerInventory getInventory();
    Inventory getEnderChest();
    InventoryView getOpenInventory();
    /**
     * Returns nothing here, while Bukkit's openInventory and openMerchant return the opened
     * InventoryView.
     */
    void openInventory(Inventory inventory);
    void openMerchant(Merchant merchant, boolean force);
    void closeInventory();
    GameMode getGameMode();
    void setGameMode(GameMode mode);
    int getFoodLevel();
    void setFoodLevel(int level);
    float getSaturation();
    void setSaturation(float saturation);
    void discoverRecipe(NamespacedKey recipe);
    void discoverRecipes(Collection<NamespacedKey> recipes);
}
