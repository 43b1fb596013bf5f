/*
 * Defines an uncommon axe whose material depends on rarity and which adds foraging drop modifiers
 * for oak, spruce and dark oak logs. buildItem picks the axe and makes it unbreakable,
 * getDropModifiers gives all three logs one rarity-based chance, and isUpgradeTypeAllowed
 * restricts which upgrades apply.
 */
package dev.evvivio.elements.items.builtin.uncommon;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.items.modifiers.IDropModifierHolder;
import dev.evvivio.elements.items.modifiers.ItemDropModifier;
import dev.evvivio.elements.skills.SkillType;
import dev.evvivio.elements.util.ElementsRarity;
import dev.evvivio.elements.util.UpgradeType;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

public class ElementAxe23 extends AbstractItem implements IDropModifierHolder {

    public ElementAxe23(@NotNull ElementsManager manager) {
        super(manager, "element_axe", ElementsRarity.UNCOMMON);
    }

    @Override
    public @NotNull List<ItemDropModifier> getDropModifiers(@NotNull ElementsRarity rarity) {
        // Drop chance grows by 1 per enum position, e.g. a rarity with ordinal 1 gives 3.0f, so
        // reordering ElementsRarity changes every drop chance.
        float dropChance = 2.0f + rarity.ordinal();
        // An immutable list is built fresh on each call, and the three logs always share the same
        // chance.
        return List.of(
                new ItemDropModifier(SkillType.FORAGING, Material.OAK_LOG, dropChance),
                new ItemDropModifier(SkillType.FORAGING, Material.SPRUCE_LOG, dropChance),
                new ItemDropModifier(SkillType.FORAGING, Material.DARK_OAK_LOG, dropChance));
    }

    @Override
    protected @NotNull ItemStack buildItem(@NotNull ElementsRarity rarity) {
        // RARE and EPIC share the diamond axe; any rarity not listed falls back to a wooden axe.
        Material itemMaterial = switch (rarity) {
            case UNCOMMON -> Material.IRON_AXE;
            case RARE, EPIC -> Material.DIAMOND_AXE;
            case LEGENDARY -> Material.NETHERITE_AXE;
            case MYTHIC -> Material.GOLDEN_AXE;
            // Reached only by constants outside the five listed, if ElementsRarity has any.
            default -> Material.WOODEN_AXE;
        };
        // Every rarity gets an unbreakable axe, so only the material changes between rarities.
        return createItem(itemMaterial, meta -> meta.setUnbreakable(true));
    }

    @Override
    protected boolean isUpgradeTypeAllowed(@NotNull UpgradeType type) {
        // Only upgrades from the upgrade menu are accepted.
        return type == UpgradeType.UPGRADE_MENU;
    }
}
