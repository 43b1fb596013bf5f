/*
 * Defines a legendary unique pumpkin pie that changes farming experience drops through
 * IExpModifierHolder. buildItem only adds a glint. getExpModifiers ignores the rarity argument and
 * returns two ExpDropModifier entries for the FARMING skill, one for pumpkins and one for carved
 * pumpkins, each with the value 1.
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
import org.bukkit.inventory.ItemStack;

public class PumpkinEssence extends AbstractUniqueItem implements IExpModifierHolder {

    public PumpkinEssence(ElementsManager manager) {
        super(manager, "pumpkin_essence", ElementsRarity.LEGENDARY);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return createItem(Material.PUMPKIN_PIE, meta -> meta.setEnchantmentGlintOverride(true));
    }

    @Override
    public List<ExpDropModifier> getExpModifiers(ElementsRarity rarity) {
        // Both block forms are listed so carved pumpkins count the same as plain ones.
        return List.of(
                new ExpDropModifier(SkillType.FARMING, Material.PUMPKIN, 1),
                new ExpDropModifier(SkillType.FARMING, Material.CARVED_PUMPKIN, 1));
    }
}
