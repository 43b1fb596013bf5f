/*
 * Defines a legendary unique oak log with a forced glint and a lore line carrying the level reward
 * from getLevelReward. It adds no listener or modifier of its own.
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

public class OnLog extends AbstractUniqueItem {

    public OnLog(ElementsManager manager) {
        super(manager, "on_log", ElementsRarity.LEGENDARY);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return createItem(Material.OAK_LOG, meta -> {
            meta.setEnchantmentGlintOverride(true);
            // The lore list has exactly one line, and the reward number is filled in by the
            // translation.
            meta.lore(List.of(
                    Component.translatable("elements.item.on_log.desc",
                            TranslationArgument.numeric(this.getLevelReward()))));
        });
    }
}
