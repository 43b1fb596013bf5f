// Stand-in for org.bukkit.entity.WanderingTrader, from the Paper API: only what Elements calls.
package org.bukkit.entity;

import java.util.List;
import org.bukkit.inventory.MerchantRecipe;

/**
 * Extends Mob directly, not AbstractVillager as in Bukkit.
 */
public interface WanderingTrader extends org.bukkit.entity.Mob, org.bukkit.inventory.Merchant {
    List<MerchantRecipe> getRecipes();
}
