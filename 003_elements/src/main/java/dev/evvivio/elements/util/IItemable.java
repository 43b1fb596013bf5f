/*
 * Describes something with a string id that can produce an ItemStack, optionally per rarity, and
 * derives a display name from that stack. staticItemable wraps one fixed stack, and each name
 * helper resolves through getItem.
 */
package dev.evvivio.elements.util;

import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public interface IItemable {

    static IItemable staticItemable(ItemStack stack) {
        // A fresh random UUID becomes the id, so two calls with the same stack get different ids.
        return staticItemable(UUID.randomUUID().toString(), stack);
    }

    static IItemable staticItemable(String id, ItemStack stack) {
        return new IItemable() {
            @Override
            public String getId() {
                return id;
            }

            @Override
            public ItemStack getItem() {
                return stack;
            }
        };
    }

    /**
     * Rarity is ignored unless an implementation overrides this.
     */
    default ItemStack getItem(ElementsRarity rarity) {
        return getItem();
    }

    /**
     * A custom display name wins over the item-name component, and the stack's translatable name
     * is the fallback.
     */
    static Component getItemName(ItemStack stack) {
        if (!stack.hasItemMeta()) {
            // this avoids clone() calls inside the item meta getter
            return Component.translatable(stack);
        }
        ItemMeta meta = stack.getItemMeta();
        Component customName = meta.displayName();
        if (customName != null) {
            return customName;
        }
        if (meta.hasItemName()) {
            return meta.itemName();
        }
        return Component.translatable(stack);
    }

    default Component getItemName(ElementsRarity rarity) {
        return getItemName(getItem(rarity));
    }

    default Component getItemName() {
        return getItemName(getItem());
    }

    String getId();

    ItemStack getItem();

    enum Type {

        ITEM, BLOCK
    }
}
