/*
 * Defines the epic compressed lump as a firework star carrying one translated description line,
 * with no behaviour beyond what AbstractItem provides.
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
public class CompressedLump extends AbstractItem {

    public CompressedLump(ElementsManager manager) {
        super(manager, "compressed_lump", ElementsRarity.EPIC);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return this.createItem(Material.FIREWORK_STAR,
                meta -> meta.lore(List.of(Component.translatable("elements.item.compressed_lump.desc"))));
    }
}
