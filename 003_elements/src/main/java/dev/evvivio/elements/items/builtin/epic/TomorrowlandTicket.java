/*
 * Declares an epic item with no behaviour of its own: a plain map registered under its id, built
 * without lore, glint or other metadata.
 */
package dev.evvivio.elements.items.builtin.epic;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.util.ElementsRarity;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class TomorrowlandTicket extends AbstractItem {

    public TomorrowlandTicket(ElementsManager manager) {
        super(manager, "tomorrowland_ticket", ElementsRarity.EPIC);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return this.createItem(Material.MAP);
    }
}
