/*
 * A legendary sugar item holding one foraging modifier for cocoa. Its stack carries Soul Speed III
 * with the enchantment list hidden.
 */
package dev.evvivio.elements.items.builtin.legendary;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.AbstractUniqueItem;
import dev.evvivio.elements.items.modifiers.ExpDropModifier;
import dev.evvivio.elements.items.modifiers.IExpModifierHolder;
import dev.evvivio.elements.skills.SkillType;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;

public class SugarBall extends AbstractUniqueItem implements IExpModifierHolder {

    public SugarBall(ElementsManager manager) {
        super(manager, "sugar_ball", ElementsRarity.LEGENDARY);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return this.createItem(Material.SUGAR, meta -> {
            // The true flag lifts the level restriction. With HIDE_ENCHANTS, the tooltip leaves
            // out the enchantment while the stack still holds it and still glints.
            meta.addEnchant(Enchantment.SOUL_SPEED, 3, true);
            meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        });
    }

    @Override
    public List<ExpDropModifier> getExpModifiers(ElementsRarity rarity) {
        // Rarity is ignored; every copy gets the same single cocoa entry.
        return List.of(new ExpDropModifier(SkillType.FORAGING, Material.COCOA, 1));
    }
}
