/*
 * Defines the rare mana_wand item as a glinting stick with a translated description. This class
 * gives it no behaviour of its own, and it implements IManaDisplaying without adding any members
 * here.
 */
package dev.evvivio.elements.items.builtin.rare;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.items.modifiers.IManaDisplaying;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class ManaWand extends AbstractItem implements IManaDisplaying {

    public ManaWand(ElementsManager manager) {
        super(manager, "mana_wand", ElementsRarity.RARE);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return createItem(Material.STICK, meta -> {
            meta.setEnchantmentGlintOverride(true);
            meta.lore(List.of(Component.translatable("elements.item.mana_wand.desc")));
        });
    }
}
