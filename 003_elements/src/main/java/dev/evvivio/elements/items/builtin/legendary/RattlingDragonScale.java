/*
 * Defines a legendary unique armadillo scute that adds bamboo farm slots through IFarmSlotHolder.
 * getExtraFarmslots returns 500 for BAMBOO and 0 for any other slot type. buildItem feeds the
 * level reward, that same bamboo count and the slot type's material name into the lore, so the
 * tooltip follows the method.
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
import org.bukkit.inventory.ItemStack;

public class RattlingDragonScale extends AbstractUniqueItem implements IFarmSlotHolder {

    public RattlingDragonScale(ElementsManager manager) {
        super(manager, "rattling_dragon_scale", ElementsRarity.LEGENDARY);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return createItem(Material.ARMADILLO_SCUTE, meta -> {
            meta.setEnchantmentGlintOverride(true);
            meta.lore(List.of(Component.translatable("elements.item.rattling_dragon_scale.desc",
                    TranslationArgument.numeric(this.getLevelReward()),
                    TranslationArgument.numeric(this.getExtraFarmslots(FarmSlotListener.FarmSlotType.BAMBOO)),
                    Component.translatable(FarmSlotListener.FarmSlotType.BAMBOO.getMaterial()))));
        });
    }

    @Override
    public int getExtraFarmslots(FarmSlotListener.FarmSlotType slotType) {
        // Example: BAMBOO gives 500 and AMETHYST gives 0; any other FarmSlotType value also gets 0
        // without a change here.
        return slotType == FarmSlotListener.FarmSlotType.BAMBOO ? 500 : 0;
    }
}
