/*
 * Defines a legendary unique melon slice with a forced enchantment glint and no listener or
 * modifier of its own. Its lore shows the level reward read from getLevelReward, so the tooltip
 * follows whatever value that method reports.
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

public class MelonGolemShell extends AbstractUniqueItem {

    public MelonGolemShell(ElementsManager manager) {
        super(manager, "melon_golem_shell", ElementsRarity.LEGENDARY);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return createItem(Material.MELON_SLICE, meta -> {
            meta.setEnchantmentGlintOverride(true);
            // The reward is passed as a numeric translation argument, so the language entry
            // decides where the number appears.
            meta.lore(List.of(Component.translatable("elements.item.melon_golem_shell.desc",
                    TranslationArgument.numeric(this.getLevelReward()))));
        });
    }
}
