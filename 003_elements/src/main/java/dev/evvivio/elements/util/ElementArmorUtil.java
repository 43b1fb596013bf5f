/*
 * Builds the attribute modifiers an element armor piece grants for one slot group: armor of base
 * plus ARMOR_BOOST, 3 toughness and 0.1 knockback resistance, each added as a flat number. A base
 * of 3 gives 5 armor.
 */
package dev.evvivio.elements.util;

import dev.evvivio.elements.ElementsManager;

import java.util.List;

import org.bukkit.NamespacedKey;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.inventory.EquipmentSlotGroup;

public final class ElementArmorUtil {

    public static final int ARMOR_BOOST = 2;

    private ElementArmorUtil() {
    }

    public static List<AttributeRecord> constructModifiers(ElementsManager manager, double base, EquipmentSlotGroup slot) {
        // The keys depend only on the plugin and the attribute, so every slot group gets the same
        // keys; List.of returns an immutable list.
        return List.of(
                new AttributeRecord(Attribute.GENERIC_ARMOR,
                        new AttributeModifier(new NamespacedKey(manager.getPlugin(), "element/armor"),
                                base + ARMOR_BOOST, AttributeModifier.Operation.ADD_NUMBER, slot)),
                new AttributeRecord(Attribute.GENERIC_ARMOR_TOUGHNESS,
                        new AttributeModifier(new NamespacedKey(manager.getPlugin(), "element/armor_toughness"),
                                3D, AttributeModifier.Operation.ADD_NUMBER, slot)),
                new AttributeRecord(Attribute.GENERIC_KNOCKBACK_RESISTANCE,
                        new AttributeModifier(new NamespacedKey(manager.getPlugin(), "element/knockback_resistance"),
                                0.1D, AttributeModifier.Operation.ADD_NUMBER, slot))
        );
    }

    /**
     * Pairs an attribute with the modifier to apply to it.
     */
    public record AttributeRecord(Attribute attribute, AttributeModifier modifier) {
    }
}
