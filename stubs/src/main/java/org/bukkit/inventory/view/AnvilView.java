// Stand-in for org.bukkit.inventory.view.AnvilView, from the Paper API: only what Elements calls.
package org.bukkit.inventory.view;

import org.bukkit.inventory.InventoryView;

public interface AnvilView extends InventoryView {
    int getRepairCost();

    void setMaximumRepairCost(int cost);
}
