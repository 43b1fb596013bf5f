/*
 * Defines the epic cherry cake, a cake whose stack carries translated lore and a raised max stack
 * size.
 */
package dev.evvivio.elements.items.builtin.epic;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class CherryCake extends AbstractItem {

    public CherryCake(ElementsManager manager) {
        super(manager, "cherry_cake", ElementsRarity.EPIC);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return this.createItem(Material.CAKE, meta -> {
            meta.lore(List.of(Component.translatable("elements.item.cherry_cake.desc")));
            // Overrides the stack's max stack size so these cakes stack to 64 instead of vanilla
            // cake's limit of one.
            meta.setMaxStackSize(64);
        });
    }
}
