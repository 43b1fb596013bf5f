/*
 * Defines a legendary unique spawner item that adds amethyst farm slots through IFarmSlotHolder.
 * getExtraFarmslots returns 500 for the AMETHYST slot type and 0 for every other type. buildItem
 * reuses that method, the level reward and the slot type's material name in the lore, so the
 * tooltip matches the amount actually granted.
 */
package dev.evvivio.elements.items.builtin.legendary;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.AbstractUniqueItem;
import dev.evvivio.elements.items.modifiers.IFarmSlotHolder;
import dev.evvivio.elements.listener.FarmSlotListener;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TranslationArgument;

import org.bukkit.Material;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;

public class MoshPit extends AbstractUniqueItem implements IFarmSlotHolder {

    public MoshPit(ElementsManager manager) {
        super(manager, "mosh_pit", ElementsRarity.LEGENDARY);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return createItem(Material.SPAWNER, meta -> {
            meta.setEnchantmentGlintOverride(true);
            meta.lore(List.of(Component.translatable("elements.item.mosh_pit.desc",
                    TranslationArgument.numeric(this.getLevelReward()),
                    TranslationArgument.numeric(this.getExtraFarmslots(FarmSlotListener.FarmSlotType.AMETHYST)),
                    Component.translatable(FarmSlotListener.FarmSlotType.AMETHYST.getMaterial()))));
            // Hides the extra tooltip lines a spawner stack would otherwise show, leaving the
            // custom lore visible.
            meta.addItemFlags(ItemFlag.HIDE_ADDITIONAL_TOOLTIP);
        });
    }

    @Override
    public int getExtraFarmslots(FarmSlotListener.FarmSlotType slotType) {
        // Example: AMETHYST gives 500 and BAMBOO gives 0; the lore queries AMETHYST, so it prints
        // 500.
        return slotType == FarmSlotListener.FarmSlotType.AMETHYST ? 500 : 0;
    }
}
