/*
 * Defines a unique, epic melon slice that can drop from dying iron golems. Through
 * IAttributesHolder, it supplies a modifier that raises maximum health. The consume handler stops
 * the edible slice from being eaten, so the item and its bonus are not lost.
 */
package dev.evvivio.elements.items.builtin.epic;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.AbstractUniqueItem;
import dev.evvivio.elements.items.modifiers.AttributeItemModifier;
import dev.evvivio.elements.items.modifiers.IAttributesHolder;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EntityType;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;

public class MelonGolemShell extends AbstractUniqueItem implements IAttributesHolder, Listener {

    public MelonGolemShell(ElementsManager manager) {
        super(manager, "melon_golem_shell", ElementsRarity.EPIC);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return createItem(Material.MELON_SLICE, meta -> {
            meta.addEnchant(Enchantment.PROTECTION, 4, true);
            meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
            meta.lore(List.of(Component.translatable("elements.item.melon_golem_shell.desc")));
        });
    }

    @Override
    public List<AttributeItemModifier> getAttributeModifiers(ElementsRarity rarity) {
        // The modifier adds a flat 4 to maximum health for every rarity. Its key combines the
        // plugin namespace with this item's id plus "/health", which keeps it distinct from the
        // keys of other items.
        return List.of(new AttributeItemModifier(
                new NamespacedKey(manager.getPlugin(), this.id + "/health"),
                Attribute.GENERIC_MAX_HEALTH,
                AttributeModifier.Operation.ADD_NUMBER,
                4d));
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGH)
    public void onEntityDeath(EntityDeathEvent event) {
        if (event.getEntityType() != EntityType.IRON_GOLEM) {
            return;
        }
        handlePotentialDrops(event.getEntity().getLocation(), event.getDrops());
    }

    /**
     * Without this cancel, eating the melon slice would consume the shell. Unlike the other
     * handlers here, it uses the default priority.
     */
    @EventHandler(ignoreCancelled = true)
    public void onConsume(PlayerItemConsumeEvent event) {
        if (isItem(event.getItem())) {
            event.setCancelled(true);
        }
    }
}
