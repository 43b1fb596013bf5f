/*
 * A legendary vine item with plain meta that carries two foraging modifiers, one for kelp and one
 * for the kelp plant block.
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

public class WetLump extends AbstractUniqueItem implements IExpModifierHolder {

    public WetLump(ElementsManager manager) {
        super(manager, "wet_lump", ElementsRarity.LEGENDARY);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return this.createItem(Material.VINE);
    }

    @Override
    public List<ExpDropModifier> getExpModifiers(ElementsRarity rarity) {
        // Both block forms are listed because Minecraft uses KELP for the top of a kelp column and
        // KELP_PLANT for the segments below it, so breaking either part matches.
        return List.of(
                new ExpDropModifier(SkillType.FORAGING, Material.KELP, 1),
                new ExpDropModifier(SkillType.FORAGING, Material.KELP_PLANT, 1));
    }
}
