/*
 * Defines a legendary item backed by a plain bell stack: it extends AbstractItem rather than
 * AbstractUniqueItem, and buildItem calls createItem without meta changes, so no lore, glint or
 * handler is added here.
 */
package dev.evvivio.elements.items.builtin.legendary;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.util.ElementsRarity;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class PogwartsChurchBell extends AbstractItem {

    public PogwartsChurchBell(ElementsManager manager) {
        super(manager, "pogwarts_church_bell", ElementsRarity.LEGENDARY);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return createItem(Material.BELL);
    }
}
