/*
 * Defines a legendary echo-shard item with no behaviour beyond its unique-item base class;
 * buildItem forces the glint and shows the base class's level reward in the description.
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

public class GiantWardenShred extends AbstractUniqueItem {

    public GiantWardenShred(ElementsManager manager) {
        super(manager, "giant_warden_shred", ElementsRarity.LEGENDARY);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return this.createItem(Material.ECHO_SHARD, meta -> {
            meta.setEnchantmentGlintOverride(true);
            // The reward number is filled into the translated description as a numeric argument.
            meta.lore(List.of(Component.translatable("elements.item.giant_warden_shred.desc",
                    TranslationArgument.numeric(this.getLevelReward()))));
        });
    }
}
