// Stand-in for Paper's mob goals: mobs have no AI here, so a mob's goals are the keys of those removed from it.
package org.bukkit.craftbukkit;

import com.destroystokyo.paper.entity.ai.GoalKey;
import com.destroystokyo.paper.entity.ai.MobGoals;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import org.bukkit.entity.Mob;

public final class CraftMobGoals implements MobGoals {
    private final Map<UUID, Set<GoalKey<?>>> removed = new HashMap<>();
    private final Set<UUID> allRemoved = new HashSet<>();

    @Override
    public void removeGoal(Mob mob, GoalKey<?> key) {
        // Only the key is recorded, since nothing here runs goals, while Paper takes the goal out
        // of the mob's goal selectors.
        removed.computeIfAbsent(mob.getUniqueId(), id -> new HashSet<>()).add(key);
    }

    @Override
    public void removeAllGoals(Mob mob) {
        allRemoved.add(mob.getUniqueId());
    }

    // For the console's entity list: " (no goals)", " (without <goal>, ...)" or "".
    String describe(Mob mob) {
        if (allRemoved.contains(mob.getUniqueId())) return " (no goals)";
        Set<GoalKey<?>> keys = removed.getOrDefault(mob.getUniqueId(), Set.of());
        return keys.isEmpty() ? "" : " (without " + String.join(", ", keys.stream().map(k -> k.key().getKey()).sorted().toList()) + ")";
    }
}
