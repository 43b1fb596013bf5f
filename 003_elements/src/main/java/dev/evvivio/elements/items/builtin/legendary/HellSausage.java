/*
 * Defines a legendary beetroot item with no behaviour beyond its unique-item base class; buildItem
 * forces the glint and shows the level reward in the description.
 */
package dev.evvivio.elements.items.builtin.legendary;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.AbstractUniqueItem;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class HellSausage extends AbstractUniqueItem {

    public HellSausage(ElementsManager manager) {
        super(manager, "hell_sausage", ElementsRarity.LEGENDARY);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return this.createItem(Material.BEETROOT, meta -> {
            meta.setEnchantmentGlintOverride(true);
            // The reward is passed as a plain text component rather than a numeric translation
            // argument.
            meta.lore(List.of(Component.translatable("elements.item.hell_sausage.desc",
                    Component.text(this.getLevelReward()))));
        });
    }
}
