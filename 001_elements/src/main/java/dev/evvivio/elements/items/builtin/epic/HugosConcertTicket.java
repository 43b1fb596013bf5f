/*
 * Defines a unique, epic "hugos_concert_ticket" as a plain paper stack with no lore, enchantments
 * or listeners.
 */
package dev.evvivio.elements.items.builtin.epic;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.AbstractUniqueItem;
import dev.evvivio.elements.util.ElementsRarity;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class HugosConcertTicket extends AbstractUniqueItem {

    public HugosConcertTicket(ElementsManager manager) {
        super(manager, "hugos_concert_ticket", ElementsRarity.EPIC);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return createItem(Material.PAPER);
    }
}
