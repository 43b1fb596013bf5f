/*
 * Defines an uncommon hoe that adds farming drop modifiers for wheat, carrots and potatoes, plus
 * pitcher crops once the "cocoa" goal is done. Its material depends on rarity, it is always
 * unbreakable, and isUpgradeTypeAllowed limits which upgrades apply. As a listener, it re-allows
 * the held item's use when this hoe is right-clicked on a block.
 */
package dev.evvivio.elements.items.builtin.uncommon;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.events.ElementsItemUseEvent;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.items.modifiers.IDropModifierHolder;
import dev.evvivio.elements.items.modifiers.ItemDropModifier;
import dev.evvivio.elements.skills.SkillType;
import dev.evvivio.elements.util.ElementsRarity;
import dev.evvivio.elements.util.UpgradeType;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

public class ElementHoe23 extends AbstractItem implements Listener, IDropModifierHolder {

    public ElementHoe23(@NotNull ElementsManager manager) {
        super(manager, "element_hoe", ElementsRarity.UNCOMMON);
    }

    @Override
    public @NotNull List<ItemDropModifier> getDropModifiers(@NotNull ElementsRarity rarity) {
        // Same formula as the axe: 2.0f plus the rarity ordinal, e.g. ordinal 3 gives 5.0f.
        float dropChance = 2.0f + rarity.ordinal();
        // Capacity matches the three fixed crops plus the optional pitcher crop.
        List<ItemDropModifier> modifiers = new ArrayList<>(4); // Can get up to 4 items
        // The three base crops are added first, so the pitcher entry, when present, is always
        // last.
        modifiers.add(new ItemDropModifier(SkillType.FARMING, Material.WHEAT, dropChance));
        modifiers.add(new ItemDropModifier(SkillType.FARMING, Material.CARROTS, dropChance));
        modifiers.add(new ItemDropModifier(SkillType.FARMING, Material.POTATOES, dropChance));
        // Add possibility to gain pitcher plants if the goal is completed
        if (manager.getGoals().isFinished("cocoa")) {
            // The goal is read on every call, so the pitcher entry appears from the first call
            // after "cocoa" finishes, with the same chance as the other crops.
            modifiers.add(new ItemDropModifier(SkillType.FARMING, Material.PITCHER_CROP, dropChance));
        }
        // Unlike the axe's List.of, this returns a mutable ArrayList.
        return modifiers;
    }

    @Override
    protected @NotNull ItemStack buildItem(@NotNull ElementsRarity rarity) {
        // RARE and EPIC share the diamond hoe; unlisted rarities fall back to a wooden hoe.
        Material itemMaterial = switch (rarity) {
            case UNCOMMON -> Material.IRON_HOE;
            case RARE, EPIC -> Material.DIAMOND_HOE;
            case LEGENDARY -> Material.NETHERITE_HOE;
            case MYTHIC -> Material.GOLDEN_HOE;
            default -> Material.WOODEN_HOE;
        };
        return createItem(itemMaterial, meta -> meta.setUnbreakable(true));
    }

    @Override
    protected boolean isUpgradeTypeAllowed(@NotNull UpgradeType type) {
        // This matches the axe and the sword: any other UpgradeType is rejected.
        return type == UpgradeType.UPGRADE_MENU;
    }

    /**
     * There is no ignoreCancelled, so this also runs for item-use events that another listener
     * cancelled.
     */
    @EventHandler
    public void onHoeUse(@NotNull ElementsItemUseEvent event) {
        // Identity check against this registered instance, limited to right-clicks on a block.
        if (event.getItemObj() == this
                && event.getClickedBlock() != null
                && event.getAction().isRightClick()) {
            // Forces the hand item's vanilla use through even if an earlier handler denied it.
            event.setUseItemInHand(Event.Result.ALLOW);
        }
    }
}
