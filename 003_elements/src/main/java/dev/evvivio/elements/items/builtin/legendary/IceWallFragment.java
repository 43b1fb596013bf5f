/*
 * Defines a legendary blue-ice item that grants a 20 percent shop discount on sweet berries
 * through IShopDiscount. Its description shows both the unique-item level reward and that discount
 * percentage.
 */
package dev.evvivio.elements.items.builtin.legendary;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.AbstractUniqueItem;
import dev.evvivio.elements.items.modifiers.IShopDiscount;
import dev.evvivio.elements.items.modifiers.ShopDiscount;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TranslationArgument;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.NumberConversions;

public class IceWallFragment extends AbstractUniqueItem implements IShopDiscount {

    private static final float DISCOUNT = 0.20F;

    public IceWallFragment(ElementsManager manager) {
        super(manager, "ice_wall_fragment", ElementsRarity.LEGENDARY);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return this.createItem(Material.BLUE_ICE, meta -> {
            meta.setEnchantmentGlintOverride(true);
            meta.lore(List.of(Component.translatable("elements.item.ice_wall_fragment.desc",
                    TranslationArgument.numeric(this.getLevelReward()),
                    TranslationArgument.numeric(NumberConversions.round(DISCOUNT * 100F)))));
        });
    }

    @Override
    public List<ShopDiscount> getShopDiscounts(ElementsRarity rarity) {
        return List.of(new ShopDiscount(Material.SWEET_BERRIES, DISCOUNT));
    }

    @Override
    public void injectShopDiscountLore(List<Component> lore, ElementsRarity rarity) {
    }
}
