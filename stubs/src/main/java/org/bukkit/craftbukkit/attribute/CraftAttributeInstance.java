// Stand-in for CraftBukkit's CraftAttributeInstance: a base value and modifiers by key, the value computed from them.
package org.bukkit.craftbukkit.attribute;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import org.bukkit.NamespacedKey;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.attribute.AttributeModifier;

// A transient modifier differs only in not being saved with its entity; the stand-in saves no attributes.
public class CraftAttributeInstance implements AttributeInstance {
    private final Attribute attribute;
    private double base;
    private final Map<NamespacedKey, AttributeModifier> modifiers = new LinkedHashMap<>();

    public CraftAttributeInstance(Attribute attribute, double base) {
        this.attribute = attribute;
        this.base = base;
    }

    public Attribute getAttribute() { return attribute; }

    @Override
    public void setBaseValue(double value) {
        this.base = value;
        this.changed();
    }

    // Called after the value may have changed; the owner reacts (e.g. a lower max health lowers the health).
    protected void changed() {
    }

    // (base + sum of ADD_NUMBER) * (1 + sum of ADD_SCALAR) * product of (1 + MULTIPLY_SCALAR_1).
    @Override
    public double getValue() {
        double add = base, scalar = 1, product = 1;
        for (AttributeModifier modifier : modifiers.values()) {
            switch (modifier.getOperation()) {
                case ADD_NUMBER -> add += modifier.getAmount();
                case ADD_SCALAR -> scalar += modifier.getAmount();
                case MULTIPLY_SCALAR_1 -> product *= 1 + modifier.getAmount();
            }
        }
        // The game then clamps the result to the attribute's allowed range; this stub returns the
        // product unclamped, so it can fall outside that range.
        return add * scalar * product;
    }

    // A copy, so modifiers can be removed while going through it.
    @Override
    public Collection<AttributeModifier> getModifiers() { return new ArrayList<>(modifiers.values()); }

    @Override
    public void addModifier(AttributeModifier modifier) {
        if (modifiers.putIfAbsent(modifier.getKey(), modifier) != null) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        }
        this.changed();
    }

    @Override
    public void addTransientModifier(AttributeModifier modifier) { addModifier(modifier); }

    // Removes the modifier with the same key.
    @Override
    public void removeModifier(AttributeModifier modifier) {
        modifiers.remove(modifier.getKey());
        this.changed();
    }
}
