/*
 * Defines the legendary "digda_splitter" item as a plain pointed dripstone, with no extra item
 * meta, modifiers or listeners.
 */
package dev.evvivio.elements.items.builtin.legendary;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.util.ElementsRarity;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

public class DigdaSplitter23 extends AbstractItem {

    public DigdaSplitter23(@NotNull ElementsManager manager) {
        super(manager, "digda_splitter", ElementsRarity.LEGENDARY);
    }

    @Override
    protected @NotNull ItemStack buildItem(@NotNull ElementsRarity rarity) {
        // Unlike the unique items, this extends AbstractItem and passes only a material to
        // createItem.
        return this.createItem(Material.POINTED_DRIPSTONE);
    }
}
