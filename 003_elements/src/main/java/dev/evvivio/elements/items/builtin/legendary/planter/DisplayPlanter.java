/*
 * Registers a legendary item under the id display_planter whose stack is a plain warped fungus on
 * a stick, with no meta changes, listeners or attributes set here.
 */
package dev.evvivio.elements.items.builtin.legendary.planter;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.util.ElementsRarity;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class DisplayPlanter extends AbstractItem {

    public DisplayPlanter(ElementsManager manager) {
        super(manager, "display_planter", ElementsRarity.LEGENDARY);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return createItem(Material.WARPED_FUNGUS_ON_A_STICK);
    }
}
