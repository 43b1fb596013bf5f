/*
 * Defines the legendary TNT-minecart item, whose description shows the unique-item level reward.
 * It has no use handler of its own. OBTAIN_CHANCE is read by the hype-o-meter's use handler as the
 * probability of giving this item.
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

public class Hypetrain extends AbstractUniqueItem {

    /**
     * Compared against a float in [0, 1) on each hype-o-meter use, so 0.002 means 1 chance in 500.
     */
    public static final float OBTAIN_CHANCE = 0.002f;

    public Hypetrain(ElementsManager manager) {
        super(manager, "hypetrain", ElementsRarity.LEGENDARY);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return this.createItem(Material.TNT_MINECART, meta -> {
            meta.setEnchantmentGlintOverride(true);
            meta.lore(List.of(Component.translatable("elements.item.hypetrain.desc",
                    TranslationArgument.numeric(this.getLevelReward()))));
        });
    }
}
