/*
 * Defines the uncommon highly heated seeweed item, black concrete powder with one translated lore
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

public class HighlyHeatedSeeweed extends AbstractItem {

    public HighlyHeatedSeeweed(ElementsManager manager) {
        super(manager, "highly_heated_seeweed", ElementsRarity.UNCOMMON);
    }

    /**
     * Only lore is added; the stack has no other meta changes.
     */
    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        // 'highly heated seeweed' is just a black concrete powder
        return this.createItem(Material.BLACK_CONCRETE_POWDER,
                (meta) -> meta.lore(List.of(Component.translatable("elements.item.highly_heated_seeweed.desc"))));
    }
}
