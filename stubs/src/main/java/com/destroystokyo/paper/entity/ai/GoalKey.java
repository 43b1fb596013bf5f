// Stand-in for com.destroystokyo.paper.entity.ai.GoalKey, from the Paper API: only what Elements calls.
package com.destroystokyo.paper.entity.ai;

import org.bukkit.NamespacedKey;
import org.bukkit.entity.Mob;

// Names a mob goal for the mob types it applies to.
public record GoalKey<T extends Mob>(Class<T> entityClass, NamespacedKey key) {
}
