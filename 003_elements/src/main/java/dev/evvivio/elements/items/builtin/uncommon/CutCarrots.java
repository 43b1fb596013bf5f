/*
 * Defines the uncommon cut carrots item, shown as orange concrete powder with one translated lore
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

public class CutCarrots extends AbstractItem {

    public CutCarrots(ElementsManager manager) {
        super(manager, "cut_carrots", ElementsRarity.UNCOMMON);
    }

    /**
     * The lore is a translatable component, so its text comes from the translation key for the
     * viewer's language, not from fixed text.
     */
    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        // 'cut carrots' are just orange concrete powder
        return this.createItem(Material.ORANGE_CONCRETE_POWDER,
                (meta) -> meta.lore(List.of(Component.translatable("elements.item.cut_carrots.desc"))));
    }
}
