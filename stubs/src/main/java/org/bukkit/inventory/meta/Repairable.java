// Stand-in for org.bukkit.inventory.meta.Repairable, from the Paper API: only what Elements calls.
package org.bukkit.inventory.meta;

public interface Repairable extends ItemMeta {
    int getRepairCost();

    void setRepairCost(int cost);
}
