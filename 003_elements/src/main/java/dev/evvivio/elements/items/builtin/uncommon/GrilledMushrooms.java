/*
 * Defines the uncommon grilled mushrooms item, a brown mushroom block with one translated lore
 * line; buildItem never reads the rarity, so every rarity builds the same stack.
 */
package dev.evvivio.elements.items.builtin.uncommon;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class GrilledMushrooms extends AbstractItem {

    public GrilledMushrooms(ElementsManager manager) {
        super(manager, "grilled_mushrooms", ElementsRarity.UNCOMMON);
    }

    /**
     * Only lore is added; the stack has no other meta changes.
     */
    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        // the 'grilled mushroom' is just a simple brown mushroom block
        return this.createItem(Material.BROWN_MUSHROOM_BLOCK,
                (meta) -> meta.lore(List.of(Component.translatable("elements.item.grilled_mushrooms.desc"))));
    }
}
