/*
 * Defines a unique, epic spawner item that withers can drop. onPlace at HIGHEST priority makes
 * sure the spawner can be placed from the hand.
 */
package dev.evvivio.elements.items.builtin.epic;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.AbstractUniqueItem;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EntityType;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;

public class MoshPit extends AbstractUniqueItem implements Listener {

    public MoshPit(ElementsManager manager) {
        super(manager, "mosh_pit", ElementsRarity.EPIC);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return createItem(Material.SPAWNER, meta -> {
            meta.addEnchant(Enchantment.BLAST_PROTECTION, 5, true);
            meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
            meta.lore(List.of(Component.translatable("elements.item.mosh_pit.desc")));

            // hide the spawner's additional tooltip
            meta.addItemFlags(ItemFlag.HIDE_ADDITIONAL_TOOLTIP);
        });
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlace(PlayerInteractEvent event) {
        // Only right-clicks on a block made with a block-type item in a known hand are considered.
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK || event.getItem() == null
                || event.getHand() == null || !event.getItem().getType().isBlock()) {
            return;
        }

        if (isItem(event.getItem())) {
            // ALLOW overrides any denial of item use set by earlier listeners. The handler is not
            // marked ignoreCancelled, so it also runs on cancelled events, which lets the spawner
            // still be placed.
            event.setUseItemInHand(Event.Result.ALLOW);
        }
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGH)
    public void onWitherDeath(EntityDeathEvent event) {
        // Only wither deaths can add this item to the drops.
        if (event.getEntityType() != EntityType.WITHER) {
            return;
        }
        handlePotentialDrops(event.getEntity().getLocation(), event.getDrops());
    }
}
