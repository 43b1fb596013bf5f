/*
 * A legendary item whose only behaviour is its stack: a glinting fermented spider eye. Its single
 * lore line is a translated description filled with the item's level reward.
 */
package dev.evvivio.elements.items.builtin.legendary;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.AbstractUniqueItem;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TranslationArgument;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class SkyWartFragment extends AbstractUniqueItem {

    public SkyWartFragment(ElementsManager manager) {
        super(manager, "sky_wart_fragment", ElementsRarity.LEGENDARY);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return this.createItem(Material.FERMENTED_SPIDER_EYE, meta -> {
            meta.setEnchantmentGlintOverride(true);
            // getLevelReward() is the only numeric argument passed to the translation key, so the
            // description can show just that one number.
            meta.lore(List.of(
                    Component.translatable("elements.item.sky_wart_fragment.desc",
                            TranslationArgument.numeric(this.getLevelReward()))));
        });
    }
}
