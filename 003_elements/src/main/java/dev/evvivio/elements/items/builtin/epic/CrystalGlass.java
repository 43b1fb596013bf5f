/*
 * Defines the epic crystal glass as a large amethyst bud carrying one translated description line,
 * with no behaviour beyond AbstractItem's.
 */
package dev.evvivio.elements.items.builtin.epic;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/**
 * Has no event handlers or modifiers; only the material and lore set it apart.
 */
public class CrystalGlass extends AbstractItem {

    public CrystalGlass(ElementsManager manager) {
        super(manager, "crystal_glass", ElementsRarity.EPIC);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return this.createItem(Material.LARGE_AMETHYST_BUD,
                meta -> meta.lore(List.of(Component.translatable("elements.item.crystal_glass.desc"))));
    }
}
