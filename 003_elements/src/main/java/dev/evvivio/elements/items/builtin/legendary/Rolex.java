/*
 * Defines a legendary unique clock that grants a lootbox discount through ILootboxDiscount.
 * getLootboxDiscount returns 0.1 for every rarity, and buildItem shows the level reward plus that
 * value as a whole percentage in the lore.
 */
package dev.evvivio.elements.items.builtin.legendary;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.AbstractUniqueItem;
import dev.evvivio.elements.items.modifiers.ILootboxDiscount;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TranslationArgument;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.NumberConversions;

public class Rolex extends AbstractUniqueItem implements ILootboxDiscount {

    public Rolex(ElementsManager manager) {
        super(manager, "rolex", ElementsRarity.LEGENDARY);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return createItem(Material.CLOCK, meta -> {
            meta.setEnchantmentGlintOverride(true);
            meta.lore(List.of(Component.translatable("elements.item.rolex.desc",
                    TranslationArgument.numeric(this.getLevelReward()),
                    TranslationArgument.numeric(NumberConversions.round(this.getLootboxDiscount(rarity) * 100)))));
        });
    }

    @Override
    public float getLootboxDiscount(ElementsRarity rarity) {
        // Returned as a fraction, not a percentage; the rarity argument does not change it.
        return 0.1f;
    }
}
