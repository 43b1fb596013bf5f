/*
 * Defines the element hoe, an unbreakable hoe whose material follows rarity and which raises
 * farming drop chances for pumpkins and carved pumpkins. Unlike the goal-gated tools its modifier
 * list is fixed, two entries built with List.of, so it cannot be changed after return. It also
 * listens to item use events and lets right clicks on a block go through when this hoe is the used
 * item.
 */
package dev.evvivio.elements.items.builtin.uncommon;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.events.ElementsItemUseEvent;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.items.modifiers.IDropModifierHolder;
import dev.evvivio.elements.items.modifiers.ItemDropModifier;
import dev.evvivio.elements.util.ElementsRarity;
import dev.evvivio.elements.util.UpgradeType;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;

import static dev.evvivio.elements.skills.SkillType.FARMING;
import static org.bukkit.Material.CARVED_PUMPKIN;
import static org.bukkit.Material.DIAMOND_HOE;
import static org.bukkit.Material.GOLDEN_HOE;
import static org.bukkit.Material.IRON_HOE;
import static org.bukkit.Material.NETHERITE_HOE;
import static org.bukkit.Material.PUMPKIN;
import static org.bukkit.Material.WOODEN_HOE;

public class ElementHoe extends AbstractItem implements Listener, IDropModifierHolder {

    public ElementHoe(ElementsManager manager) {
        super(manager, "element_hoe", ElementsRarity.UNCOMMON);
    }

    @Override
    public List<ItemDropModifier> getDropModifiers(ElementsRarity rarity) {
        // Same formula as the other tools: a rarity with ordinal 2 gives 2 + 2 = 4.
        float dropChance = 2F + rarity.ordinal();
        return List.of(
                new ItemDropModifier(FARMING, PUMPKIN, dropChance),
                new ItemDropModifier(FARMING, CARVED_PUMPKIN, dropChance));
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        // Epic shares diamond with rare, mythic uses gold, and any rarity not listed falls back to
        // wood.
        Material material = switch (rarity) {
            case UNCOMMON -> IRON_HOE;
            case RARE, EPIC -> DIAMOND_HOE;
            case LEGENDARY -> NETHERITE_HOE;
            case MYTHIC -> GOLDEN_HOE;
            default -> WOODEN_HOE;
        };

        return this.createItem(material, (meta) -> meta.setUnbreakable(true));
    }

    @Override
    protected boolean isUpgradeTypeAllowed(UpgradeType type) {
        return type == UpgradeType.UPGRADE_MENU;
    }

    /**
     * Runs for every item use event, so it first narrows to this hoe, a clicked block and a right
     * click; left clicks and clicks in the air are left as they were.
     */
    @EventHandler
    public void onHoeUse(ElementsItemUseEvent event) {
        if (event.getItemObj() != this) {
            return;
        }

        if (event.getClickedBlock() == null) {
            return;
        }

        if (!event.getAction().isRightClick()) {
            return;
        }

        // always let the hoe be used on the clicked block
        event.setUseItemInHand(Event.Result.ALLOW);
    }
}
