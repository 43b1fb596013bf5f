// Stand-in for org.bukkit.attribute.Attributable, from the Paper API: only what Elements calls.
package org.bukkit.attribute;

public interface Attributable {
    AttributeInstance getAttribute(Attribute attribute);
}
