// Stand-in for org.bukkit.block.ShulkerBox, from the Paper API: only what Elements calls.
package org.bukkit.block;

import org.bukkit.loot.LootTable;

public interface ShulkerBox extends org.bukkit.block.Container {
    void setLootTable(LootTable table);
}
