// Stand-in for CraftBukkit's scoreboards: the main scoreboard holds its objectives by name.
package org.bukkit.craftbukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;
import net.kyori.adventure.text.Component;
import org.bukkit.scoreboard.Criteria;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;

public final class CraftScoreboardManager implements ScoreboardManager {
    private final CraftScoreboard main = new CraftScoreboard();

    @Override
    public Scoreboard getMainScoreboard() {
        return main;
    }

    public static final class CraftScoreboard implements Scoreboard {
        private final Map<String, CraftObjective> objectives = new LinkedHashMap<>();

        @Override
        public Objective registerNewObjective(String name, Criteria criteria, Component displayName) {
            if (objectives.containsKey(name)) throw new IllegalArgumentException("An objective of name '" + name + "' already exists");
            CraftObjective objective = new CraftObjective(criteria, displayName);
            objectives.put(name, objective);
            return objective;
        }

        // The objective shown in the slot, or null.
        public CraftObjective getObjective(DisplaySlot slot) {
            return objectives.values().stream().filter(o -> o.slot == slot).findFirst().orElse(null);
        }
    }

    public static final class CraftObjective implements Objective {
        private final Criteria criteria;
        private final Component displayName;
        private DisplaySlot slot;

        private CraftObjective(Criteria criteria, Component displayName) {
            this.criteria = criteria;
            this.displayName = displayName;
        }

        public Criteria getCriteria() { return criteria; }
        public Component displayName() { return displayName; }

        /**
         * Other objectives keep the same slot, and getObjective returns the first registered one
         * that holds it. On a Paper server, setting a slot takes it away from the objective that
         * held it.
         */
        @Override
        public void setDisplaySlot(DisplaySlot slot) {
            this.slot = slot;
        }
    }
}
