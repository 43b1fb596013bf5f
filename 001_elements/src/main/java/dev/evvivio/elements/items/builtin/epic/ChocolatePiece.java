/*
 * Defines the epic "chocolate_piece" item as a dark oak trapdoor stack carrying one translatable
 * lore line. It registers no listeners and has no behaviour beyond the stack that createItem
 * builds.
 */
package dev.evvivio.elements.items.builtin.epic;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class ChocolatePiece extends AbstractItem {

    public ChocolatePiece(ElementsManager manager) {
        super(manager, "chocolate_piece", ElementsRarity.EPIC);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return createItem(Material.DARK_OAK_TRAPDOOR, meta ->
                meta.lore(List.of(Component.translatable("elements.item.chocolate_piece.desc"))));
    }
}
