/*
 * Defines a rare beetroot-soup item with no behaviour of its own; it only carries a translatable
 * description as lore.
 */
package dev.evvivio.elements.items.builtin.rare;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class VillagerSoup extends AbstractItem {

    public VillagerSoup(ElementsManager manager) {
        super(manager, "villager_soup", ElementsRarity.RARE);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        // The lore is a single translatable line, so its text comes from the language files.
        return this.createItem(Material.BEETROOT_SOUP, meta -> {
            meta.lore(List.of(Component.translatable("elements.item.villager_soup.desc")));
        });
    }
}
