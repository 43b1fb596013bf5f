// Stand-in for org.bukkit.attribute.AttributeInstance, from the Paper API: only what Elements calls.
package org.bukkit.attribute;

import java.util.Collection;

public interface AttributeInstance {
    void setBaseValue(double value);

    double getValue();

    Collection<AttributeModifier> getModifiers();

    void addModifier(AttributeModifier modifier);

    void addTransientModifier(AttributeModifier modifier);

    void removeModifier(AttributeModifier modifier);
}
