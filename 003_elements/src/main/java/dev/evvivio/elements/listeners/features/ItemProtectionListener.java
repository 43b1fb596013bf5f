/*
 * Keeps protected items, as judged by manager.isProtectedItem, from being placed, crafted with
 * outside the plugin's recipes, combined in an anvil, or damaged. Placement is blocked at LOW
 * priority by denying item use, and a MONITOR handler then puts the item back into the hand. Anvil
 * results that are themselves custom items get their display name reset to the item's name for its
 * rarity, which undoes any rename.
 */
package dev.evvivio.elements.listeners.features;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.util.ElementsRarity;

import io.papermc.paper.event.entity.EntityDamageItemEvent;

import org.bukkit.Keyed;
import org.bukkit.entity.Item;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.PrepareAnvilEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemDamageEvent;
import org.bukkit.inventory.ItemStack;

public final class ItemProtectionListener implements Listener {

    private final ElementsManager manager;

    public ItemProtectionListener(ElementsManager manager) {
        this.manager = manager;
    }

    @EventHandler(priority = EventPriority.LOW)
    public void onInteract(PlayerInteractEvent event) {
        // Only a right-click on a block with a block-type item held in a known hand could place
        // that item.
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK
                || event.getItem() == null
                || event.getHand() == null
                || !event.getItem().getType().isBlock()) {
            return;
        }

        // Items that getBlocks().hasBlockDrop accepts are left alone, so they can still be placed.
        if (this.manager.getBlocks().hasBlockDrop(event.getItem())) {
            return;
        }

        if (this.manager.isProtectedItem(event.getItem())) {
            event.setUseItemInHand(Event.Result.DENY);
        }
    }

    /**
     * Runs after every other priority and restores the item whenever item use ended up denied,
     * whichever handler denied it.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onCancelledBlockPlace(PlayerInteractEvent event) {
        if (event.useItemInHand() != Event.Result.DENY
                || event.getAction() != Action.RIGHT_CLICK_BLOCK
                || event.getItem() == null
                || event.getHand() == null
                || !event.getItem().getType().isBlock()) {
            return;
        }

        // put the item back into the used hand
        event.getPlayer().getEquipment().setItem(event.getHand(), event.getItem());
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onCraft(PrepareItemCraftEvent event) {
        if (event.getInventory().getResult() == null) {
            return;
        }
        // Recipes in the plugin's own namespace may consume protected items, while any other
        // recipe with one in its grid yields nothing.
        if (event.getRecipe() instanceof Keyed recipe &&
                recipe.getKey().getNamespace().equals(this.manager.getNamespace())) {
            return;
        }

        for (ItemStack item : event.getInventory().getMatrix()) {
            if (this.manager.isProtectedItem(item)) {
                event.getInventory().setResult(null);
                break; // only set result to null once
            }
        }
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onRename(PrepareAnvilEvent event) {
        if (event.getResult() == null) {
            return;
        }

        AbstractItem resultObj = this.manager.getItems().getItem(event.getResult());
        if (resultObj != null) {
            // editMeta changes the result stack in place, so the anvil output keeps the rarity's
            // name even if a new name was typed.
            event.getResult().editMeta(meta -> {
                ElementsRarity rarity = resultObj.getRarity(meta);
                if (rarity != null) {
                    meta.displayName(resultObj.getName(rarity));
                }
            });
        } else {
            for (ItemStack stack : event.getInventory().getContents()) {
                if (this.manager.isProtectedItem(stack)) {
                    event.setResult(null);
                    break; // only set result to null once
                }
            }
        }
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGH)
    public void onDamage(EntityDamageEvent event) {
        // Zero or negative damage is ignored, and only dropped item entities are protected by this
        // handler.
        if (event.getDamage() <= 0
                || !(event.getEntity() instanceof Item item)) {
            return;
        }

        if (this.manager.isProtectedItem(item.getItemStack())) {
            event.setCancelled(true);
        }
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGH)
    public void onDamage(EntityDamageItemEvent event) {
        if (this.manager.isProtectedItem(event.getItem())) {
            event.setCancelled(true);
        }
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGH)
    public void onDamage(PlayerItemDamageEvent event) {
        if (this.manager.isProtectedItem(event.getItem())) {
            event.setCancelled(true);
        }
    }
}
