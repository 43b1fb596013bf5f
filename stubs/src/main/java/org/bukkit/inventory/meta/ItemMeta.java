// Stand-in for org.bukkit.inventory.meta.ItemMeta, from the Paper API: only what Elements calls.
package org.bukkit.inventory.meta;

import java.util.List;
import net.kyori.adventure.text.Component;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.components.ToolComponent;
import org.bukkit.persistence.PersistentDataHolder;

public interface ItemMeta extends PersistentDataHolder, Cloneable {
    boolean hasDisplayName();

    // Null when the item has no custom name.
    Component displayName();

    void displayName(Component displayName);

    boolean hasItemName();

    Component itemName();

    void itemName(Component itemName);

    // A copy of the lines, or null when the item has no lore.
    List<Component> lore();

    void lore(List<? extends Component> lore);

    int getEnchantLevel(Enchantment enchantment);

    // Returns whether the item changed; ignoreLevelRestriction lifts the enchantment's maximum level.
    boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction);

    void addItemFlags(ItemFlag... flags);

    void setUnbreakable(boolean unbreakable);

    void setEnchantmentGlintOverride(Boolean override);

    void setMaxStackSize(Integer maxStackSize);

    boolean hasFood();

    void setTool(ToolComponent tool);

    boolean addAttributeModifier(Attribute attribute, AttributeModifier modifier);
}
