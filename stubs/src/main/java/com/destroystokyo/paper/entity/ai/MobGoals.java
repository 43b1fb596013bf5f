// Stand-in for com.destroystokyo.paper.entity.ai.MobGoals, from the Paper API: only what Elements calls.
package com.destroystokyo.paper.entity.ai;

import org.bukkit.entity.Mob;

/**
 * Declares only two of Paper's MobGoals methods.
 */
public interface MobGoals {
    void removeGoal(Mob mob, GoalKey<?> key);
    void removeAllGoals(Mob mob);
}
