/*
 * Defines a special-rarity item shown as an oak boat, whose display name is the inherited name
 * recoloured green.
 */
package dev.evvivio.elements.items.builtin.special;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.util.ElementsRarity;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class Boats extends AbstractItem {

    public Boats(ElementsManager manager) {
        super(manager, "boats", ElementsRarity.SPECIAL);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return this.createItem(Material.OAK_BOAT);
    }

    @Override
    public Component getName(ElementsRarity rarity) {
        // The green colour replaces whatever colour the inherited name component had.
        return super.getName(rarity).color(NamedTextColor.GREEN);
    }
}
