// Stand-in for org.bukkit.Tag, from the Paper API: only what Elements calls.
package org.bukkit;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

// The material tags are fixed sets, chosen by a rule over the constant names.
public interface Tag<T> {
    /**
     * Membership comes from the constant names here, while the server fills these tags from its
     * data packs.
     */
    Tag<Material> LOGS = of(n -> n.endsWith("_LOG") || n.endsWith("_WOOD"));
    Tag<Material> CORAL_PLANTS = of(n -> n.endsWith("_CORAL"));
    Tag<Material> ITEMS_AXES = of(n -> n.endsWith("_AXE"));
    Tag<Material> ITEMS_PICKAXES = of(n -> n.endsWith("_PICKAXE"));
    Tag<Material> ITEMS_HOES = of(n -> n.endsWith("_HOE"));
    Tag<Material> ITEMS_DECORATED_POT_SHERDS = of(n -> n.endsWith("_POTTERY_SHERD"));

    Set<T> getValues();

    default boolean isTagged(T item) {
        return this.getValues().contains(item);
    }

    private static Tag<Material> of(Predicate<String> nameRule) {
        Set<Material> values = Collections.unmodifiableSet(Arrays.stream(Material.values()).filter(m -> nameRule.test(m.name()))
                .collect(Collectors.toCollection(() -> EnumSet.noneOf(Material.class))));
        return () -> values;
    }
}
