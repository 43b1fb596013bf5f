/*
 * Defines an epic chorus fruit that acts as a skill modifier for the MINING skill. Its lore is the
 * shared skill fruit text, filled with getSkillModInfo.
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

public class MiningFruit extends AbstractItem implements ISkillModifier {

    public MiningFruit(ElementsManager manager) {
        super(manager, "mining_fruit", ElementsRarity.EPIC);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return this.createItem(Material.CHORUS_FRUIT, meta -> meta
                .lore(List.of(Component.translatable("elements.item.skill-fruit-info.desc", this.getSkillModInfo()))));
    }

    @Override
    public SkillType getSkillType() {
        // This single value is what makes the item a mining modifier.
        return SkillType.MINING;
    }
}
