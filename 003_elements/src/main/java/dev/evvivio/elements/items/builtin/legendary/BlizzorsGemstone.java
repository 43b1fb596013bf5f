/*
 * Declares a unique legendary amethyst cluster whose only effect is a set of mining experience
 * modifiers. Through IExpModifierHolder it supplies four modifiers, one for each amethyst growth
 * stage from small bud to cluster, each with the value 1.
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

public class BlizzorsGemstone extends AbstractUniqueItem implements IExpModifierHolder {

    public BlizzorsGemstone(ElementsManager manager) {
        super(manager, "blizzors_gemstone", ElementsRarity.LEGENDARY);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return this.createItem(Material.AMETHYST_CLUSTER);
    }

    @Override
    public List<ExpDropModifier> getExpModifiers(ElementsRarity rarity) {
        // The rarity argument is ignored, so every rarity gets the same four-entry list.
        return List.of(new ExpDropModifier(SkillType.MINING,
                Material.SMALL_AMETHYST_BUD, 1),
                new ExpDropModifier(SkillType.MINING,
                        Material.MEDIUM_AMETHYST_BUD, 1),
                new ExpDropModifier(SkillType.MINING,
                        Material.LARGE_AMETHYST_BUD, 1),
                new ExpDropModifier(SkillType.MINING,
                        Material.AMETHYST_CLUSTER, 1));
    }
}
