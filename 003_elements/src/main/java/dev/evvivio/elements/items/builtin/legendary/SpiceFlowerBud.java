/*
 * A legendary torchflower item, built with no meta changes. It carries one farming modifier for
 * torchflower blocks through IExpModifierHolder.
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

public class SpiceFlowerBud extends AbstractUniqueItem implements IExpModifierHolder {

    public SpiceFlowerBud(ElementsManager manager) {
        super(manager, "spice_flower_bud", ElementsRarity.LEGENDARY);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return this.createItem(Material.TORCHFLOWER);
    }

    @Override
    public List<ExpDropModifier> getExpModifiers(ElementsRarity rarity) {
        // Ignores rarity and returns an immutable single-entry list, so callers cannot add
        // modifiers to it or remove them.
        return List.of(new ExpDropModifier(SkillType.FARMING, Material.TORCHFLOWER, 1));
    }
}
