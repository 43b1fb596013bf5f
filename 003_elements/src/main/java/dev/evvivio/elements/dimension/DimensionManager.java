/*
 * Keeps registered dimensions indexed three ways: by id, by their container's world key, and in
 * registration order. registerDimension fills all three indexes and hooks any dimension that is
 * also an event Listener into Bukkit. Both lookups return null when nothing matches, and
 * getNextDimension cycles through the registration order.
 */
package dev.evvivio.elements.dimension;

import com.google.common.base.Preconditions;

import dev.evvivio.elements.ElementsManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.event.Listener;
import org.checkerframework.checker.nullness.qual.NonNull;
import org.checkerframework.checker.nullness.qual.Nullable;

public class DimensionManager implements Iterable<AbstractDimension> {

    private final ElementsManager manager;
    private final Map<String, AbstractDimension> dimensions = new HashMap<>();
    private final Map<NamespacedKey, AbstractDimension> worlds = new HashMap<>();
    private final List<AbstractDimension> dimensionList = new ArrayList<>();

    public DimensionManager(ElementsManager manager) {
        this.manager = manager;
    }

    public void registerDimension(AbstractDimension dimension) {
        // A duplicate id throws IllegalArgumentException before any index is changed.
        Preconditions.checkArgument(!this.dimensions.containsKey(dimension.getId()), "Dimension with id %s is already registered", dimension.getId());

        this.dimensions.put(dimension.getId(), dimension);
        this.worlds.put(dimension.getContainer().getWorldKey(), dimension);
        this.dimensionList.add(dimension);

        // This is how OceanBlockDimension's event handlers get registered.
        if (dimension instanceof Listener) {
            Bukkit.getPluginManager().registerEvents((Listener) dimension, this.manager.getPlugin());
        }
    }

    /**
     * Wraps from the last entry to the first. With 3 dimensions, index 2 gives 3 % 3 = 0. An
     * unregistered dimension has indexOf -1, giving index 0, the first dimension. An empty list
     * divides by zero and throws ArithmeticException.
     */
    public AbstractDimension getNextDimension(AbstractDimension dimension) {
        int nextIndex = this.dimensionList.indexOf(dimension) + 1;
        return this.dimensionList.get(nextIndex % this.dimensionList.size());
    }

    public @Nullable AbstractDimension getDimension(NamespacedKey worldKey) {
        return this.worlds.get(worldKey);
    }

    public @Nullable AbstractDimension getDimension(String id) {
        return this.dimensions.get(id);
    }

    /**
     * A read-only view that reflects later registrations.
     */
    public List<AbstractDimension> getDimensions() {
        return Collections.unmodifiableList(this.dimensionList);
    }

    @Override
    public @NonNull Iterator<AbstractDimension> iterator() {
        return this.dimensionList.iterator();
    }
}
