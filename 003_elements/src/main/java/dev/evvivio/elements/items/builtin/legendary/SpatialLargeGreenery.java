/*
 * A legendary glinting large fern that carries a single foraging modifier for bamboo. It has no
 * lore and no listeners, so its only effect comes through code that reads IExpModifierHolder.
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

public class SpatialLargeGreenery extends AbstractUniqueItem implements IExpModifierHolder {

    public SpatialLargeGreenery(ElementsManager manager) {
        super(manager, "spatial_large_greenery", ElementsRarity.LEGENDARY);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return this.createItem(Material.LARGE_FERN, meta -> {
            meta.setEnchantmentGlintOverride(true);
        });
    }

    @Override
    public List<ExpDropModifier> getExpModifiers(ElementsRarity rarity) {
        // The rarity argument is ignored: every rarity gets the same immutable one-entry list of
        // FORAGING, BAMBOO and 1.
        return List.of(new ExpDropModifier(SkillType.FORAGING, Material.BAMBOO, 1));
    }
}
