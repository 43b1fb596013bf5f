// Stand-in for org.bukkit.loot.LootTable, from the Paper API: only what Elements calls.
package org.bukkit.loot;

import java.util.Collection;
import java.util.Random;
import org.bukkit.Keyed;
import org.bukkit.inventory.ItemStack;

public interface LootTable extends Keyed {
    Collection<ItemStack> populateLoot(Random random, LootContext context);
}
