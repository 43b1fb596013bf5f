/*
 * Defines a rare unique item that appears as a clock with a hidden Fire Protection IV enchantment
 * and translatable lore. It also acts as a loot box discount modifier that reports a fixed value.
 */
package dev.evvivio.elements.items.builtin.rare;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.AbstractUniqueItem;
import dev.evvivio.elements.items.modifiers.ILootboxDiscount;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

public class Igniter extends AbstractUniqueItem implements ILootboxDiscount {

    public Igniter(@NotNull ElementsManager manager) {
        super(manager, "igniter", ElementsRarity.RARE);
    }

    @Override
    protected @NotNull ItemStack buildItem(@NotNull ElementsRarity rarity) {
        // The third argument, true, lets the enchant level ignore the normal limit, and
        // HIDE_ENCHANTS keeps the enchantment off the tooltip, so only the lore line is shown.
        return createItem(Material.CLOCK, meta -> {
            meta.addEnchant(Enchantment.FIRE_PROTECTION, 4, true);
            meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
            meta.lore(List.of(Component.translatable("elements.item.igniter.desc")));
        });
    }

    @Override
    public float getLootboxDiscount(@NotNull ElementsRarity rarity) {
        // The rarity argument is ignored, so every rarity gets the same discount value.
        return 0.1f;
    }
}
