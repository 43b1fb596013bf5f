/*
 * Defines a unique epic item: shears carrying a hidden Channeling enchantment and a translated
 * description line.
 */
package dev.evvivio.elements.items.builtin.epic;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.AbstractUniqueItem;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;

public class Scissors extends AbstractUniqueItem {

    public Scissors(ElementsManager manager) {
        super(manager, "scissors", ElementsRarity.EPIC);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return this.createItem(Material.SHEARS, meta -> {
            // Level 1 Channeling is added past normal restrictions, so the shears look enchanted,
            // while HIDE_ENCHANTS keeps it out of the tooltip.
            meta.addEnchant(Enchantment.CHANNELING, 1, true);
            meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
            meta.lore(List.of(Component.translatable("elements.item.scissors.desc")));
        });
    }
}
