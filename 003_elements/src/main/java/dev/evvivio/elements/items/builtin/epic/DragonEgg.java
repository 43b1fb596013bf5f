/*
 * Defines the dragon egg as a unique epic item shown as a glowing dragon egg. Its lore shows the
 * level reward and a 10 percent discount. As a shop-discount provider it returns a single discount
 * that applies to the registered ManaPotion item.
 */
package dev.evvivio.elements.items.builtin.epic;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.AbstractUniqueItem;
import dev.evvivio.elements.items.builtin.rare.ManaPotion;
import dev.evvivio.elements.items.modifiers.IShopDiscount;
import dev.evvivio.elements.items.modifiers.ShopDiscount;
import dev.evvivio.elements.items.predicates.ItemObjPredicate;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TranslationArgument;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.NumberConversions;

public class DragonEgg extends AbstractUniqueItem implements IShopDiscount {

    /**
     * One value drives both the lore figure (0.1F * 100 rounds to 10) and the discount passed to
     * ShopDiscount.
     */
    private static final float DISCOUNT = 0.1F;

    public DragonEgg(ElementsManager manager) {
        super(manager, "dragon_egg", ElementsRarity.EPIC);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return this.createItem(Material.DRAGON_EGG, meta -> {
            meta.setEnchantmentGlintOverride(true);
            // The level reward is read from the unique-item base class when the stack is built.
            meta.lore(List.of(Component.translatable("elements.item.dragon_egg.desc",
                    TranslationArgument.numeric(this.getLevelReward()),
                    TranslationArgument.numeric(NumberConversions.round(DISCOUNT * 100)))));
        });
    }

    @Override
    public List<ShopDiscount> getShopDiscounts(ElementsRarity rarity) {
        // Resolved on each call through ItemManager.getItem(Class), which throws if no ManaPotion
        // is registered; the rarity argument is not used.
        ManaPotion predicate = this.manager.getItems().getItem(ManaPotion.class);
        return List.of(new ShopDiscount(new ItemObjPredicate(predicate), DISCOUNT));
    }

    @Override
    public void injectShopDiscountLore(List<Component> lore, ElementsRarity rarity) {
        // discount is already part of the item description
    }
}
