/*
 * Defines the uncommon seaweed item, seagrass with one translated lore line; buildItem never reads
 * the rarity, so every rarity builds the same stack with no other meta changes.
 */
package dev.evvivio.elements.items.builtin.uncommon;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class Seaweed extends AbstractItem {

    public Seaweed(ElementsManager manager) {
        super(manager, "seaweed", ElementsRarity.UNCOMMON);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        // the 'seaweed' is just a simple seagrass
        return this.createItem(Material.SEAGRASS,
                (meta) -> meta.lore(List.of(Component.translatable("elements.item.seaweed.desc"))));
    }
}
