/*
 * Defines the legendary allium item. buildItem makes an allium with a hidden enchantment and a
 * translated description, and getExpModifiers supplies one farming experience modifier for
 * carrots.
 */
package dev.evvivio.elements.items.builtin.legendary;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.AbstractUniqueItem;
import dev.evvivio.elements.items.modifiers.ExpDropModifier;
import dev.evvivio.elements.items.modifiers.IExpModifierHolder;
import dev.evvivio.elements.skills.SkillType;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

public class AlliumGHG23 extends AbstractUniqueItem implements IExpModifierHolder {

    public AlliumGHG23(@NotNull ElementsManager manager) {
        super(manager, "allium_ghg", ElementsRarity.LEGENDARY);
    }

    @Override
    protected @NotNull ItemStack buildItem(@NotNull ElementsRarity rarity) {
        return this.createItem(Material.ALLIUM, meta -> {
            // The flag hides the enchantment line from the tooltip, and true skips Bukkit's
            // level-limit check when the enchantment is added.
            meta.addEnchant(Enchantment.SHARPNESS, 5, true);
            meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
            meta.lore(List.of(Component.translatable("elements.item.allium_ghg.desc")));
        });
    }

    @Override
    public @NotNull List<ExpDropModifier> getExpModifiers(@NotNull ElementsRarity rarity) {
        // The rarity argument is not read, so every rarity gets the same single modifier.
        return List.of(
                new ExpDropModifier(SkillType.FARMING, Material.CARROTS, 1));
    }
}
