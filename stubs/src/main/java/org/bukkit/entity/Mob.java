// Stand-in for org.bukkit.entity.Mob, from the Paper API: only what Elements calls.
package org.bukkit.entity;

import org.bukkit.loot.LootTable;

/**
 * Bukkit's Mob also extends Lootable.
 */
public interface Mob extends org.bukkit.entity.LivingEntity {
    LivingEntity getTarget();
    void setTarget(LivingEntity target);
    void setAggressive(boolean aggressive);
    void setAware(boolean aware);
    LootTable getLootTable();
    void setLootTable(LootTable table);
}
