// Stand-in for com.destroystokyo.paper.entity.ai.VanillaGoal, from the Paper API: only what Elements calls.
package com.destroystokyo.paper.entity.ai;

import org.bukkit.NamespacedKey;
import org.bukkit.entity.Mob;
import org.bukkit.entity.Silverfish;

/**
 * Holds only keys here and extends nothing, unlike Paper's, which extends Goal.
 */
public interface VanillaGoal<T> {
    GoalKey<Mob> HURT_BY = new GoalKey<>(Mob.class, NamespacedKey.minecraft("hurt_by"));
    GoalKey<Mob> MELEE_ATTACK = new GoalKey<>(Mob.class, NamespacedKey.minecraft("melee_attack"));
    GoalKey<Mob> NEAREST_ATTACKABLE = new GoalKey<>(Mob.class, NamespacedKey.minecraft("nearest_attackable"));
    GoalKey<Silverfish> SILVERFISH_MERGE_WITH_STONE = new GoalKey<>(Silverfish.class, NamespacedKey.minecraft("silverfish_merge_with_stone"));
}
