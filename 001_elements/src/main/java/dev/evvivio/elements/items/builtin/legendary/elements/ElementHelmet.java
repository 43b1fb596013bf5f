/*
 * Defines a legendary netherite helmet that is unbreakable and carries a diamond Silence trim. Its
 * attribute modifiers come from ElementArmorUtil, built a single time in the constructor from the
 * value 3.0 and the HEAD slot group, and injectArmorAttribute adds that list to each item meta
 * passed in. The equipment score boost is a flat 100 at every rarity.
 */
package dev.evvivio.elements.items.builtin.legendary.elements;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.items.modifiers.IArmorBoost;
import dev.evvivio.elements.items.modifiers.IEqScoreBoost;
import dev.evvivio.elements.util.ElementArmorUtil;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.EquipmentSlotGroup;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ArmorMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.trim.ArmorTrim;
import org.bukkit.inventory.meta.trim.TrimMaterial;
import org.bukkit.inventory.meta.trim.TrimPattern;

public class ElementHelmet extends AbstractItem implements IArmorBoost, IEqScoreBoost {

    /**
     * Computed once at construction and reused unchanged for every item meta, regardless of the
     * rarity argument.
     */
    private final List<ElementArmorUtil.AttributeRecord> attributes;

    public ElementHelmet(ElementsManager manager) {
        super(manager, "element_helmet", ElementsRarity.LEGENDARY);
        this.attributes = ElementArmorUtil.constructModifiers(manager, 3.0, EquipmentSlotGroup.HEAD);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        // The ArmorMeta gets the same trim and unbreakable flag no matter which rarity is built.
        return createItem(ArmorMeta.class, Material.NETHERITE_HELMET, meta -> {
            meta.setTrim(new ArmorTrim(TrimMaterial.DIAMOND, TrimPattern.SILENCE));
            meta.setUnbreakable(true);
        });
    }

    @Override
    public void injectArmorAttribute(ItemMeta meta, ElementsRarity rarity) {
        for (ElementArmorUtil.AttributeRecord attribute : this.attributes) {
            meta.addAttributeModifier(attribute.attribute(), attribute.modifier());
        }
    }

    @Override
    public int getEqScoreBoost(ElementsRarity rarity) {
        return 100;
    }
}
