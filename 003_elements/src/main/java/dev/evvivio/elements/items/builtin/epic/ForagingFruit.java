/*
 * Defines the epic foraging fruit, sweet berries that act as a skill modifier for foraging. Its
 * lore fills the shared skill-fruit description key with the info ISkillModifier supplies.
 */
package dev.evvivio.elements.items.builtin.epic;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.items.modifiers.ISkillModifier;
import dev.evvivio.elements.skills.SkillType;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class ForagingFruit extends AbstractItem implements ISkillModifier {

    public ForagingFruit(ElementsManager manager) {
        super(manager, "foraging_fruit", ElementsRarity.EPIC);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        // The lore is computed once when the stack is built, from getSkillModInfo.
        return this.createItem(Material.SWEET_BERRIES, meta ->
                meta.lore(List.of(Component.translatable("elements.item.skill-fruit-info.desc",
                        this.getSkillModInfo()))));
    }

    @Override
    public SkillType getSkillType() {
        // The multiplier is not overridden here, so the interface's value applies.
        return SkillType.FORAGING;
    }
}
