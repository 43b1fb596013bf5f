/*
 * Defines an EPIC key item whose id is "key_no_" followed by the given id, so "red" becomes
 * "key_no_red". Its stack is built from the material passed in, and the rarity argument to
 * buildItem is ignored.
 */
package dev.evvivio.elements.items.builtin.legendary;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.util.ElementsRarity;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class SimpleKey extends AbstractItem {

    private final Material keyMaterial;

    public SimpleKey(ElementsManager manager, String id, Material keyMaterial) {
        super(manager, "key_no_" + id, ElementsRarity.EPIC);
        this.keyMaterial = keyMaterial;
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return this.createItem(this.keyMaterial);
    }
}
