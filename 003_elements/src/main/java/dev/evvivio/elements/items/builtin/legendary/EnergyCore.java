/*
 * Declares a legendary item with no behaviour of its own: a plain nether star registered under its
 * id, built without lore, glint or other metadata.
 */
package dev.evvivio.elements.items.builtin.legendary;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.util.ElementsRarity;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class EnergyCore extends AbstractItem {

    public EnergyCore(ElementsManager manager) {
        super(manager, "energy_core", ElementsRarity.LEGENDARY);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return this.createItem(Material.NETHER_STAR);
    }
}
