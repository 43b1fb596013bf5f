/*
 * Keeps TrackedLeaderboard instances in a HashMap keyed by their own id, so callers register each
 * board once, look it up by id, or ask it to recompute one player's score. Iteration order follows
 * the HashMap, not the order of registration.
 */
package dev.evvivio.elements.stats;

import com.google.common.base.Preconditions;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.bukkit.OfflinePlayer;
import org.checkerframework.checker.nullness.qual.Nullable;

public class LeaderboardContainer implements Iterable<TrackedLeaderboard> {

    private final Map<String, TrackedLeaderboard> leaderboards = new HashMap<>();

    /**
     * A second board with an id that is already present fails with IllegalArgumentException and
     * leaves the first board in place.
     */
    public void registerLeaderboard(TrackedLeaderboard leaderboard) {
        Preconditions.checkArgument(!this.leaderboards.containsKey(leaderboard.getId()),
                "Leaderboard with id %s is already registered", leaderboard.getId());
        this.leaderboards.put(leaderboard.getId(), leaderboard);
    }

    /**
     * An unknown id is ignored; otherwise the board recomputes this player's value with its own
     * scoring function.
     */
    public void tryUpdate(String leaderboardId, OfflinePlayer player) {
        TrackedLeaderboard leaderboard = this.getLeaderboard(leaderboardId);
        if (leaderboard != null) {
            leaderboard.updatePlayer(player.getUniqueId());
        }
    }

    public @Nullable TrackedLeaderboard getLeaderboard(String id) {
        return this.leaderboards.get(id);
    }

    /**
     * The view is read-only but live, so boards registered later appear in it.
     */
    public Collection<TrackedLeaderboard> getLeaderboards() {
        return Collections.unmodifiableCollection(this.leaderboards.values());
    }

    @Override
    public Iterator<TrackedLeaderboard> iterator() {
        return this.leaderboards.values().iterator();
    }
}
