/*
 * Defines the dragon egg item. buildItem makes a glinting dragon egg with a translated
 * description, and getShopDiscounts hands the shop code a single discount entry.
 */
package dev.evvivio.elements.items.builtin.epic;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.AbstractUniqueItem;
import dev.evvivio.elements.items.modifiers.IShopDiscount;
import dev.evvivio.elements.items.modifiers.ShopDiscount;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;

/**
 * Unique epic item whose only effect is a shop discount.
 */
public class DragonEgg23 extends AbstractUniqueItem implements IShopDiscount {

    public DragonEgg23(ElementsManager manager) {
        // Registered as the unique item "dragon_egg" at EPIC rarity.
        super(manager, "dragon_egg", ElementsRarity.EPIC);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return createItem(Material.DRAGON_EGG, meta -> {
            // The enchantment adds the glint and is hidden by the flag below, so it only affects
            // looks.
            meta.addEnchant(Enchantment.INFINITY, 1, true);
            meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
            // The description is a translatable key, so its text is resolved from translations
            // rather than written in this class.
            meta.lore(List.of(Component.translatable("elements.item.dragon_egg.desc")));
        });
    }

    @Override
    public List<ShopDiscount> getShopDiscounts(ElementsRarity rarity) {
        // The rarity argument is ignored, so every rarity gets the same 0.10 discount on shulker
        // shells.
        return List.of(new ShopDiscount(Material.SHULKER_SHELL, 0.10f));
    }
}
