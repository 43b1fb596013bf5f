/*
 * Keeps the registered compaction rules, keyed by name and kept in registration order by a
 * LinkedHashMap. It offers lookup by name, a read-only view and iteration, which suits menus that
 * list the rules in a stable order.
 */
package dev.evvivio.elements.items.compacting;

import com.google.common.base.Preconditions;

import dev.evvivio.elements.ElementsManager;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.checkerframework.checker.nullness.qual.Nullable;

public class AutoCompactManager implements Iterable<AutoCompact> {

    private final ElementsManager manager;
    private final Map<String, AutoCompact> autoCompacts = new LinkedHashMap<>();

    public AutoCompactManager(ElementsManager manager) {
        this.manager = manager;
    }

    public void registerAutoCompact(AutoCompact autoCompact) {
        // A duplicate name throws an IllegalArgumentException and leaves the first registered rule
        // in place.
        Preconditions.checkArgument(!this.autoCompacts.containsKey(autoCompact.getName()),
                "Auto compact with id %s is already registered", autoCompact.getName());
        this.autoCompacts.put(autoCompact.getName(), autoCompact);
    }

    public @Nullable AutoCompact get(String id) {
        return this.autoCompacts.get(id);
    }

    public Collection<AutoCompact> getAutoCompacts() {
        return Collections.unmodifiableCollection(this.autoCompacts.values());
    }

    @Override
    public Iterator<AutoCompact> iterator() {
        // Unlike the read-only view, this iterator comes straight from the map's values, so
        // calling remove on it deletes the rule from the registry.
        return this.autoCompacts.values().iterator();
    }
}
