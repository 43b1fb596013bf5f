/*
 * Defines the element axe, an unbreakable axe whose material follows rarity and which raises
 * foraging drop chances for kelp and, once a goal is finished, bamboo. getDropModifiers builds a
 * fresh list on each call and checks the 'bamboo_villager_box' goal every time, so bamboo joins
 * the list at the first lookup after that goal finishes. Only the upgrade menu may upgrade it.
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

import static dev.evvivio.elements.skills.SkillType.FORAGING;
import static org.bukkit.Material.BAMBOO;
import static org.bukkit.Material.DIAMOND_AXE;
import static org.bukkit.Material.GOLDEN_AXE;
import static org.bukkit.Material.IRON_AXE;
import static org.bukkit.Material.KELP;
import static org.bukkit.Material.KELP_PLANT;
import static org.bukkit.Material.NETHERITE_AXE;
import static org.bukkit.Material.WOODEN_AXE;

public class ElementAxe extends AbstractItem implements IDropModifierHolder {

    public ElementAxe(ElementsManager manager) {
        super(manager, "element_axe", ElementsRarity.UNCOMMON);
    }

    @Override
    public List<ItemDropModifier> getDropModifiers(ElementsRarity rarity) {
        // The chance grows by one per rarity step; a rarity with ordinal 3 gives 2 + 3 = 5.
        float dropChance = 2F + rarity.ordinal();
        List<ItemDropModifier> modifiers = new ArrayList<>();

        modifiers.add(new ItemDropModifier(FORAGING, KELP, dropChance));
        modifiers.add(new ItemDropModifier(FORAGING, KELP_PLANT, dropChance));

        if (this.manager.getGoals().isFinished("bamboo_villager_box")) {
            modifiers.add(new ItemDropModifier(FORAGING, BAMBOO, dropChance));
        }

        return modifiers;
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        // Epic shares diamond with rare, mythic drops to gold rather than netherite, and any
        // rarity not listed falls back to wood.
        Material material = switch (rarity) {
            case UNCOMMON -> IRON_AXE;
            case RARE, EPIC -> DIAMOND_AXE;
            case LEGENDARY -> NETHERITE_AXE;
            case MYTHIC -> GOLDEN_AXE;
            default -> WOODEN_AXE;
        };

        // Every rarity gets the unbreakable flag; only the material changes.
        return this.createItem(material, (meta) -> meta.setUnbreakable(true));
    }

    @Override
    protected boolean isUpgradeTypeAllowed(UpgradeType type) {
        return type == UpgradeType.UPGRADE_MENU;
    }
}
