/*
 * Defines a legendary item backed by a plain bow: it extends AbstractItem, not AbstractUniqueItem,
 * and buildItem passes no meta changes, so no lore, glint or listener is added here.
 */
package dev.evvivio.elements.items.builtin.legendary;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.util.ElementsRarity;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class RunaansBow extends AbstractItem {

    public RunaansBow(ElementsManager manager) {
        super(manager, "runaans_bow", ElementsRarity.LEGENDARY);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return createItem(Material.BOW);
    }
}
