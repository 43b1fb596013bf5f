// Stand-in for org.bukkit.inventory.meta.trim.ArmorTrim, from the Paper API: only what Elements calls.
package org.bukkit.inventory.meta.trim;

import java.util.Objects;

public class ArmorTrim {
    private final TrimMaterial material;
    private final TrimPattern pattern;

    public ArmorTrim(TrimMaterial material, TrimPattern pattern) {
        this.material = material;
        this.pattern = pattern;
    }

    /**
     * Material and pattern are compared by identity here, while Bukkit compares them with
     * Objects.equals.
     */
    @Override
    public boolean equals(Object o) { return o instanceof ArmorTrim t && t.material == material && t.pattern == pattern; }

    @Override
    public int hashCode() { return Objects.hash(material, pattern); }
}
