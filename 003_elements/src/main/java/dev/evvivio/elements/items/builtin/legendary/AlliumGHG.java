/*
 * Declares a unique legendary allium with a glint that gives its holder a shop discount on the
 * health potion item. The shop reaches it through IShopDiscount, and it answers with one rule tied
 * to the HealthPotion item object. It adds no lore of its own to discounted entries.
 */
package dev.evvivio.elements.items.builtin.legendary;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.AbstractUniqueItem;
import dev.evvivio.elements.items.builtin.rare.HealthPotion;
import dev.evvivio.elements.items.modifiers.IShopDiscount;
import dev.evvivio.elements.items.modifiers.ShopDiscount;
import dev.evvivio.elements.items.predicates.ItemObjPredicate;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

import static net.kyori.adventure.text.Component.translatable;

public class AlliumGHG extends AbstractUniqueItem implements IShopDiscount {

    /**
     * Passed to ShopDiscount as the discount amount, the same 0.2 for every rarity.
     */
    private static final float DISCOUNT = 0.2F;

    public AlliumGHG(ElementsManager manager) {
        super(manager, "allium_ghg", ElementsRarity.LEGENDARY);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return this.createItem(Material.ALLIUM, meta -> {
            meta.setEnchantmentGlintOverride(true);
            meta.lore(List.of(translatable("elements.item.allium_ghg.desc")));
        });
    }

    @Override
    public List<ShopDiscount> getShopDiscounts(ElementsRarity rarity) {
        // Looks up the registered HealthPotion instance on each call, so the predicate matches
        // that item object rather than a material.
        ItemObjPredicate predicate = new ItemObjPredicate(this.manager.getItems()
                .getItem(HealthPotion.class));
        return List.of(new ShopDiscount(predicate, DISCOUNT));
    }

    @Override
    public void injectShopDiscountLore(List<Component> lore, ElementsRarity rarity) {
        // no extra lore needed
    }
}
