// Stand-in for org.bukkit.inventory.Recipe, from the Paper API: only what Elements calls.
package org.bukkit.inventory;

public interface Recipe {
    ItemStack getResult();
}
