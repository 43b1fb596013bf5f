/*
 * Defines a legendary armor piece built on an unbreakable netherite chestplate with a diamond
 * silence trim. The constructor requests attribute modifiers from ElementArmorUtil once, with the
 * value 8 and the CHEST slot group, and stores them. buildItem creates the base stack, while
 * injectArmorAttribute adds each stored modifier to the meta it receives.
 */
package dev.evvivio.elements.items.builtin.legendary.elements;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.items.modifiers.IArmorBoost;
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

public class ElementChestplate extends AbstractItem implements IArmorBoost {

    private final List<ElementArmorUtil.AttributeRecord> attributes;

    public ElementChestplate(ElementsManager manager) {
        super(manager, "element_chestplate", ElementsRarity.LEGENDARY);

        // Computed once at construction, so every injected meta shares this single list.
        this.attributes = ElementArmorUtil.constructModifiers(manager, 8, EquipmentSlotGroup.CHEST);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return createItem(ArmorMeta.class, Material.NETHERITE_CHESTPLATE, meta -> {
            meta.setTrim(new ArmorTrim(TrimMaterial.DIAMOND, TrimPattern.SILENCE));
            meta.setUnbreakable(true);
        });
    }

    @Override
    public void injectArmorAttribute(ItemMeta meta, ElementsRarity rarity) {
        // Rarity plays no part here; the same modifiers are added on every call.
        for (ElementArmorUtil.AttributeRecord attribute : this.attributes) {
            meta.addAttributeModifier(attribute.attribute(), attribute.modifier());
        }
    }
}
