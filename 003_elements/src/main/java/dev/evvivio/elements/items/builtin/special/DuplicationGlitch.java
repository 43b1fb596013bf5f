/*
 * Defines a special-rarity item with no behaviour that is displayed as a barrier block.
 */
package dev.evvivio.elements.items.builtin.special;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.util.ElementsRarity;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class DuplicationGlitch extends AbstractItem {

    public DuplicationGlitch(ElementsManager manager) {
        super(manager, "duplication_glitch", ElementsRarity.SPECIAL);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return this.createItem(Material.BARRIER);
    }
}
