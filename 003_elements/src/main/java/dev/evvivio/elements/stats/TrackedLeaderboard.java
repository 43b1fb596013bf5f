/*
 * Keeps the top `limit` players by an integer score in a doubly linked list, ordered from the
 * lowest value at the tail to the highest at the head; nextEntry steps toward the head and
 * prevEntry toward the tail. Scores come from a function applied to the OfflinePlayer, either for
 * one player or for a batch. Each update either re-sorts an existing entry or pushes a new one at
 * the tail, lets it climb, and then drops tail entries beyond the limit. Changes set a dirty flag,
 * which callers read with isDirty and clear with unsetDirty after rebuilding lines with
 * buildLines.
 */
package dev.evvivio.elements.stats;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.util.PersistentDataUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.UUID;
import java.util.function.Function;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.ComponentLike;
import net.kyori.adventure.text.TranslationArgument;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.checkerframework.checker.nullness.qual.Nullable;

public class TrackedLeaderboard implements Iterable<TrackedLeaderboard.Entry> {

    private final String id;
    private final int limit;
    private final Function<OfflinePlayer, Integer> function;

    private @Nullable Entry head;
    private @Nullable Entry tail;
    private int size;
    private boolean dirty = true;

    public TrackedLeaderboard(String id, int limit,
                              Function<OfflinePlayer, Integer> function) {
        this.id = id;
        this.limit = limit;
        this.function = function;
    }

    public void updatePlayers(Collection<UUID> playerIds) {
        this.updatePlayers(playerIds, this.function);
    }

    /**
     * Scores every player first and sorts them descending, then passes only the first `limit` to
     * updatePlayer. Example: with limit 2 and scores A=5, B=9, C=3, B and then A are updated and C
     * is skipped.
     */
    public void updatePlayers(Collection<UUID> playerIds, Function<OfflinePlayer, Integer> function) {
        List<Map.Entry<UUID, Integer>> playerIdList = new ArrayList<>(playerIds.size());
        for (UUID playerId : playerIds) {
            int value = function.apply(Bukkit.getOfflinePlayer(playerId));
            playerIdList.add(Map.entry(playerId, value));
        }

        playerIdList.sort(Comparator.<Map.Entry<?, Integer>>comparingInt(Map.Entry::getValue).reversed());
        for (int i = 0; i < playerIdList.size() && i < this.limit; i++) {
            Map.Entry<UUID, Integer> entry = playerIdList.get(i);
            this.updatePlayer(entry.getKey(), entry.getValue());
        }
    }

    public boolean updatePlayer(UUID playerId) {
        int value = this.function.apply(Bukkit.getOfflinePlayer(playerId));
        return this.updatePlayer(playerId, value);
    }

    /**
     * Scans from the lowest entry for this player. An existing entry with a changed value is
     * re-sorted in both directions and the method returns true; an unchanged value returns false.
     */
    public boolean updatePlayer(UUID playerId, int value) {
        for (Entry entry = this.tail; entry != null; entry = entry.nextEntry) {
            if (playerId.equals(entry.playerId)) {
                if (entry.value != value) {
                    entry.value = value;
                    this.dirty = true;
                    entry.tryAdvance();
                    // prevEntry.swap(entry) moves the entry one place toward the tail while it is
                    // smaller than its lower neighbour.
                    while (entry.prevEntry != null && entry.value < entry.prevEntry.value) {
                        entry.prevEntry.swap(entry);
                    }
                    return true;
                }
                return false;
            }
        }

        // When the board is full, a newcomer must beat the current lowest value, so a tie with it
        // is rejected. Below the limit any value gets in.
        if (this.tail != null && value <= this.tail.value && this.size >= this.limit) {
            // early return
            return false;
        }

        this.push(new Entry(playerId, value));
        return true;
    }

    /**
     * A new entry starts at the lowest end, and tryAdvance lifts it only past strictly smaller
     * values, so a newcomer tied with existing entries ranks below them.
     */
    private void push(Entry entry) {
        entry.nextEntry = this.tail;
        if (this.tail != null) {
            this.tail.prevEntry = entry;
        }
        if (this.head == null) {
            this.head = entry;
        }
        this.tail = entry;
        this.size++;
        entry.tryAdvance();
        this.tryPop();
        // An entry that never moved is still the tail, and no swap has marked the board dirty, so
        // the flag is set here.
        if (this.tail == entry) {
            this.dirty = true;
        }
    }

    /**
     * After a push onto a full board, the newcomer has already climbed above the old lowest entry,
     * so that old entry is the one dropped.
     */
    private void tryPop() {
        while (this.tail != null && this.size > this.limit) {
            this.tail = this.tail.nextEntry;
            if (this.tail != null) {
                this.tail.prevEntry = null;
            }
            this.size--;
        }
    }

    /**
     * Walks from head to tail, highest value first. Tied values share a place, and the next
     * distinct value takes the following number: values 10, 10, 7 give places 1, 1, 2.
     */
    public List<Component> buildLines(ElementsManager manager) {
        List<Component> lines = new ArrayList<>(this.size);
        int place = 1;

        Entry entry = this.head;
        Entry lastEntry = null;
        while (entry != null) {
            if (lastEntry != null && lastEntry.value != entry.value) {
                // only increase place when the values differ,
                // otherwise they share the same place
                place++;
            }

            Component playerName = PersistentDataUtil.playerName(manager, entry.playerId);
            lines.add(Component.translatable("elements.leaderboard.entry",
                    new ComponentLike[]{TranslationArgument.numeric(place), playerName,
                            TranslationArgument.numeric(entry.value)}));

            lastEntry = entry;
            entry = entry.prevEntry;
        }

        return lines;
    }

    public boolean isDirty() {
        return this.dirty;
    }

    /**
     * If the board is already dirty the scan is skipped; otherwise the board is marked only when
     * this player has an entry.
     */
    public void setDirty(UUID playerId) {
        if (this.dirty) {
            return; // no need
        }

        for (Entry entry = this.tail; entry != null; entry = entry.nextEntry) {
            if (playerId.equals(entry.playerId)) {
                this.dirty = true;
                return; // early return
            }
        }
    }

    public void unsetDirty() {
        this.dirty = false;
    }

    public String getId() {
        return this.id;
    }

    public int getLimit() {
        return this.limit;
    }

    public int size() {
        return this.size;
    }

    @Override
    public Iterator<Entry> iterator() {
        return new Iterator<>() {

            private Entry entry = TrackedLeaderboard.this.head;

            @Override
            public boolean hasNext() {
                return this.entry != null;
            }

            @Override
            public Entry next() {
                Entry entry = this.entry;
                if (entry == null) {
                    throw new NoSuchElementException();
                }
                this.entry = entry.prevEntry;
                return entry;
            }
        };
    }

    public final class Entry {

        private final UUID playerId;
        private int value;

        private @Nullable Entry nextEntry;
        private @Nullable Entry prevEntry;

        private Entry(UUID playerId, int value) {
            this.playerId = playerId;
            this.value = value;
        }

        /**
         * Moves one swap at a time while this value is strictly greater than that of the next
         * higher entry.
         */
        private void tryAdvance() {
            while (this.nextEntry != null && this.value > this.nextEntry.value) {
                this.swap(this.nextEntry);
            }
        }

        /**
         * Exchanges the positions of this entry and other, relinks the outer neighbours, and then
         * fixes head or tail if either entry now sits at an end. Callers pass the adjacent higher
         * entry: P <-> A <-> B <-> N becomes P <-> B <-> A <-> N after A.swap(B).
         */
        private void swap(Entry other) {
            Entry nextEntry = this.nextEntry;
            Entry prevEntry = this.prevEntry;
            Entry otherNextEntry = other.nextEntry;
            Entry otherPrevEntry = other.prevEntry;

            if (prevEntry != null) prevEntry.nextEntry = other;
            if (otherNextEntry != null) otherNextEntry.prevEntry = this;

            this.prevEntry = nextEntry == other ? other : otherPrevEntry;
            this.nextEntry = prevEntry == other ? other : otherNextEntry;
            other.prevEntry = otherNextEntry == this ? this : prevEntry;
            other.nextEntry = otherPrevEntry == this ? this : nextEntry;

            if (this.prevEntry == null) {
                TrackedLeaderboard.this.tail = this;
            } else if (other.prevEntry == null) {
                TrackedLeaderboard.this.tail = other;
            }
            if (this.nextEntry == null) {
                TrackedLeaderboard.this.head = this;
            } else if (other.nextEntry == null) {
                TrackedLeaderboard.this.head = other;
            }

            TrackedLeaderboard.this.dirty = true;
        }

        public UUID getPlayerId() {
            return this.playerId;
        }

        public int getValue() {
            return this.value;
        }

        /**
         * Goes through updatePlayer, so the list stays ordered and the dirty flag is kept up to
         * date.
         */
        public void setValue(int value) {
            TrackedLeaderboard.this.updatePlayer(this.playerId, value);
        }

        public @Nullable Entry getNextEntry() {
            return this.nextEntry;
        }

        public @Nullable Entry getPrevEntry() {
            return this.prevEntry;
        }
    }
}
