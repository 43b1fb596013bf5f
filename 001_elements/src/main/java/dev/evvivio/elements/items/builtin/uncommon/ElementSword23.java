/*
 * Defines an uncommon sword whose material depends on rarity. It is always unbreakable, carries a
 * lore line chosen per rarity, and gets Sharpness 19 only at MYTHIC. isUpgradeTypeAllowed limits
 * upgrades to the upgrade menu.
 */
package dev.evvivio.elements.items.builtin.uncommon;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.util.ElementsRarity;
import dev.evvivio.elements.util.UpgradeType;

import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

public class ElementSword23 extends AbstractItem {

    public ElementSword23(@NotNull ElementsManager manager) {
        super(manager, "element_sword", ElementsRarity.UNCOMMON);
    }

    @Override
    protected @NotNull ItemStack buildItem(@NotNull ElementsRarity rarity) {
        // RARE and EPIC share the diamond sword; unlisted rarities fall back to a wooden sword.
        Material itemMaterial = switch (rarity) {
            case UNCOMMON -> Material.IRON_SWORD;
            case RARE, EPIC -> Material.DIAMOND_SWORD;
            case LEGENDARY -> Material.NETHERITE_SWORD;
            case MYTHIC -> Material.GOLDEN_SWORD;
            default -> Material.WOODEN_SWORD;
        };
        // The meta callback runs for every rarity; only the enchant step is conditional.
        return createItem(itemMaterial, meta -> {
            meta.setUnbreakable(true);
            // Each rarity needs its own translation key ending in its id.
            meta.lore(List.of(Component.translatable("elements.item.element_sword.desc." + rarity.getId())));
            // The enchant stays visible here, because no HIDE_ENCHANTS flag is added, unlike the
            // legendary items above.
            if (rarity == ElementsRarity.MYTHIC) {
                // Only MYTHIC gets Sharpness 19; the true flag lets it pass the vanilla level cap.
                meta.addEnchant(Enchantment.SHARPNESS, 19, true);
            }
        });
    }

    @Override
    protected boolean isUpgradeTypeAllowed(@NotNull UpgradeType type) {
        // Rejects every UpgradeType other than UPGRADE_MENU.
        return type == UpgradeType.UPGRADE_MENU;
    }
}
