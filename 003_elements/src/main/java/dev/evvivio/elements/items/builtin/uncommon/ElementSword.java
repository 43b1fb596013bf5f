/*
 * Defines the element sword, an unbreakable sword whose material, lore and mythic enchant follow
 * rarity, and which drinks a health potion on right click. onUse narrows use events to this sword,
 * then tryUseHealPotion gets the potion item from the item registry, scans the inventory, uses the
 * first matching stack whose use succeeds, and shows the potion count in the action bar.
 */
package dev.evvivio.elements.items.builtin.uncommon;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.events.ElementsItemUseEvent;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.items.builtin.rare.HealthPotion;
import dev.evvivio.elements.items.builtin.rare.LargeHealthPotion;
import dev.evvivio.elements.items.modifiers.IHealPotion;
import dev.evvivio.elements.util.ElementsRarity;
import dev.evvivio.elements.util.UpgradeType;

import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;

import static org.bukkit.Material.DIAMOND_SWORD;
import static org.bukkit.Material.GOLDEN_SWORD;
import static org.bukkit.Material.IRON_SWORD;
import static org.bukkit.Material.NETHERITE_SWORD;
import static org.bukkit.Material.WOODEN_SWORD;

public class ElementSword extends AbstractItem implements Listener {

    public ElementSword(ElementsManager manager) {
        super(manager, "element_sword", ElementsRarity.UNCOMMON);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        Material material = switch (rarity) {
            case UNCOMMON -> IRON_SWORD;
            case RARE, EPIC -> DIAMOND_SWORD;
            case LEGENDARY -> NETHERITE_SWORD;
            case MYTHIC -> GOLDEN_SWORD;
            default -> WOODEN_SWORD;
        };

        return this.createItem(material, (meta) -> {
            meta.setUnbreakable(true);
            // The lore key ends in the rarity id, so each rarity needs its own translation entry.
            meta.lore(List.of(Component.translatable("elements.item.element_sword.desc." + rarity.getId())));

            if (rarity == ElementsRarity.MYTHIC) {
                // Sharpness 19 is far above the normal limit, which the true flag allows.
                meta.addEnchant(Enchantment.SHARPNESS, 19, true);
            }
        });
    }

    @Override
    protected boolean isUpgradeTypeAllowed(UpgradeType type) {
        return type == UpgradeType.UPGRADE_MENU;
    }

    @EventHandler
    public void onUse(ElementsItemUseEvent event) {
        if (event.getItemObj() != this) {
            return;
        }

        if (!event.getAction().isRightClick()) {
            return;
        }

        // prefers large heal potions over normal potions
        if (this.tryUseHealPotion(event.getPlayer(), LargeHealthPotion.class)) {
            return;
        }

        // Reached only when no large potion was used; its result is not needed because nothing
        // follows.
        this.tryUseHealPotion(event.getPlayer(), HealthPotion.class);
    }

    /**
     * The bound gives access to both isItem and getId from AbstractItem and use from IHealPotion.
     */
    private <T extends AbstractItem & IHealPotion> boolean tryUseHealPotion(Player player, Class<T> clazz) {
        T itemObj = this.manager.getItems().getItem(clazz);

        int potionCount = 0;
        boolean used = false;

        // scans the whole inventory for health potions
        for (ItemStack stack : player.getInventory().getContents()) {
            // Inventory contents hold null for empty slots, hence the null check.
            if (stack == null || !itemObj.isItem(stack)) {
                continue;
            }

            // After one successful use, later matches are only counted, so one right click drinks
            // at most one potion. Each amount is read after use runs, so the count shows that
            // stack as use left it.
            if (!used && ((IHealPotion) itemObj).use(player, stack)) {
                used = true;
            }

            // counts each potion in the inventory
            potionCount += stack.getAmount();
        }

        // returns with a info message about potions left
        if (used) {
            // Nothing is shown when no potion was used, so onUse can fall back to the normal
            // potion without a message in between.
            player.sendActionBar(Component.translatable("elements.item.element_sword.heal-potion-info",
                    Component.translatable("elements.item." + itemObj.getId()),
                    Component.text(potionCount)));
            return true;
        }
        return false;
    }
}
