/*
 * Defines the epic future technology item as a calibrated sculk sensor built by createItem with no
 * lore or extra meta.
 */
package dev.evvivio.elements.items.builtin.epic;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.util.ElementsRarity;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class FutureTechnology extends AbstractItem {

    public FutureTechnology(ElementsManager manager) {
        super(manager, "future_technology", ElementsRarity.EPIC);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return this.createItem(Material.CALIBRATED_SCULK_SENSOR);
    }
}
