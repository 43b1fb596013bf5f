/*
 * Defines the element pickaxe, an unbreakable pickaxe whose material follows rarity and which
 * raises mining drop chances. Stone, cobblestone and basalt are always boosted; nether wart joins
 * once the 'pitcher' goal is finished, and the four amethyst growth stages once
 * 'amethyst_villager_box' is finished. The list is rebuilt on each call, so goal progress takes
 * effect at the next lookup.
 */
package dev.evvivio.elements.items.builtin.uncommon;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.items.modifiers.IDropModifierHolder;
import dev.evvivio.elements.items.modifiers.ItemDropModifier;
import dev.evvivio.elements.util.ElementsRarity;
import dev.evvivio.elements.util.UpgradeType;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

import static dev.evvivio.elements.skills.SkillType.MINING;
import static org.bukkit.Material.AMETHYST_CLUSTER;
import static org.bukkit.Material.BASALT;
import static org.bukkit.Material.COBBLESTONE;
import static org.bukkit.Material.DIAMOND_PICKAXE;
import static org.bukkit.Material.IRON_PICKAXE;
import static org.bukkit.Material.LARGE_AMETHYST_BUD;
import static org.bukkit.Material.MEDIUM_AMETHYST_BUD;
import static org.bukkit.Material.NETHERITE_PICKAXE;
import static org.bukkit.Material.NETHER_WART;
import static org.bukkit.Material.SMALL_AMETHYST_BUD;
import static org.bukkit.Material.STONE;
import static org.bukkit.Material.WOODEN_PICKAXE;

public final class ElementPickaxe extends AbstractItem implements IDropModifierHolder {

    public ElementPickaxe(ElementsManager manager) {
        super(manager, "element_pickaxe", ElementsRarity.UNCOMMON);
    }

    @Override
    public List<ItemDropModifier> getDropModifiers(ElementsRarity rarity) {
        // One extra point per rarity step; a rarity with ordinal 1 gives 2 + 1 = 3.
        float dropChance = 2F + rarity.ordinal();
        // Four is only the starting capacity; with both goals finished the list holds 3 + 1 + 4 =
        // 8 entries and grows as needed.
        List<ItemDropModifier> modifiers = new ArrayList<>(4);

        modifiers.add(new ItemDropModifier(MINING, STONE, dropChance));
        modifiers.add(new ItemDropModifier(MINING, COBBLESTONE, dropChance));
        modifiers.add(new ItemDropModifier(MINING, BASALT, dropChance));

        if (this.manager.getGoals().isFinished("pitcher")) {
            modifiers.add(new ItemDropModifier(MINING, NETHER_WART, dropChance));
        }

        if (this.manager.getGoals().isFinished("amethyst_villager_box")) {
            // All three bud sizes and the full cluster are listed, so breaking amethyst at any
            // growth stage counts.
            modifiers.add(new ItemDropModifier(MINING, SMALL_AMETHYST_BUD, dropChance));
            modifiers.add(new ItemDropModifier(MINING, MEDIUM_AMETHYST_BUD, dropChance));
            modifiers.add(new ItemDropModifier(MINING, LARGE_AMETHYST_BUD, dropChance));
            modifiers.add(new ItemDropModifier(MINING, AMETHYST_CLUSTER, dropChance));
        }

        return modifiers;
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        Material material = switch (rarity) {
            case UNCOMMON -> IRON_PICKAXE;
            case RARE, EPIC -> DIAMOND_PICKAXE;
            // Unlike the axe, hoe and sword, mythic stays on netherite here; rarities not listed
            // fall back to wood.
            case LEGENDARY, MYTHIC -> NETHERITE_PICKAXE;
            default -> WOODEN_PICKAXE;
        };

        return this.createItem(material, (meta) -> meta.setUnbreakable(true));
    }

    @Override
    protected boolean isUpgradeTypeAllowed(UpgradeType type) {
        return type == UpgradeType.UPGRADE_MENU;
    }
}
