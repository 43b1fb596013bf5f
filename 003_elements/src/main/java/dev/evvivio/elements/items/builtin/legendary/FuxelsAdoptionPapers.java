/*
 * Defines a legendary paper item whose behaviour comes entirely from its unique-item base class;
 * buildItem only forces the glint and writes a description showing the base class's level reward.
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

public class FuxelsAdoptionPapers extends AbstractUniqueItem {

    public FuxelsAdoptionPapers(ElementsManager manager) {
        super(manager, "fuxels_adoption_papers", ElementsRarity.LEGENDARY);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return this.createItem(Material.PAPER, meta -> {
            meta.setEnchantmentGlintOverride(true);
            // The level reward from the base class is passed as a numeric translation argument to
            // the description.
            meta.lore(List.of(Component.translatable("elements.item.fuxels_adoption_papers.desc",
                    TranslationArgument.numeric(this.getLevelReward()))));
        });
    }
}
