/*
 * Connects Bukkit inventory events to plugin menus and adjusts vanilla anvils. Right-clicking an
 * ender chest opens the main menu in place of the block's own inventory. Clicks, drags and closes
 * in any inventory whose holder is an AbstractMenu are passed to that menu, and the ClickResult it
 * returns decides the sound played and whether the click is cancelled. For anvils that are not
 * held by a menu, the repair cap is lifted when the anvil opens. The result also gains a
 * translated cost line while it is being prepared, and that line is removed again when the result
 * slot is clicked.
 */
package dev.evvivio.elements.listeners;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.events.ElementsMenuClickEvent;
import dev.evvivio.elements.menu.AbstractMenu;
import dev.evvivio.elements.menu.MainMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.kyori.adventure.sound.Sound;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TranslatableComponent;
import net.kyori.adventure.text.TranslationArgument;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.inventory.PrepareAnvilEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.view.AnvilView;

@SuppressWarnings("UnstableApiUsage")
public class MenuListener implements Listener {

    /**
     * Equal to Integer.MAX_VALUE, so no repair cost an anvil computes can exceed the cap set on
     * open.
     */
    private static final int MAXIMUM_REPAIR_COST = 2_147_483_647;

    private final ElementsManager manager;

    public MenuListener(ElementsManager manager) {
        this.manager = manager;
    }

    @EventHandler
    public void onEnderChestInteract(PlayerInteractEvent event) {
        if (!event.getAction().isRightClick()) {
            return;
        }

        Block clickedBlock = event.getClickedBlock();
        if (clickedBlock == null || clickedBlock.getType() != Material.ENDER_CHEST) {
            return;
        }

        // Denying block use keeps the ender chest's own inventory from opening, so the main menu
        // is the only window shown.
        event.setUseInteractedBlock(Event.Result.DENY);
        new MainMenu(this.manager, event.getPlayer()).open();
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        // Inventories not held by an AbstractMenu are left to vanilla handling.
        if (!(event.getInventory().getHolder() instanceof AbstractMenu menu)) {
            return;
        }
        // The menu can veto a click before any slot logic runs; such clicks are cancelled without
        // calling any handler.
        if (menu.shouldPreCancel(event)) {
            event.setCancelled(true);
            return;
        }

        // Clicks outside the window pass through uncancelled and reach no handler, since there
        // would be no clicked inventory to give it.
        if (event.getSlotType() == InventoryType.SlotType.OUTSIDE) {
            return;
        }

        try {
            AbstractMenu.ClickResult result;
            ItemStack currentItem = event.getCurrentItem();

            // A click in the other inventory of the view, such as the player's own, goes to
            // storage handling with that inventory and its slot.
            if (event.getClickedInventory() != event.getInventory()) {
                result = menu.handleStorageClick(event.getClickedInventory(), currentItem, event.getSlot());
            } else {
                if (!event.getCursor().isEmpty()) {
                    // Player tries to insert items into a menu, delegate to storage click handling
                    result = menu.handleStorageClick(menu.getInventory(), currentItem, event.getSlot());
                } else {
                    ElementsMenuClickEvent elemEvent;
                    // The custom event is only fired for non-empty items; if a listener cancels it
                    // or leaves its result null, the menu's own handleClick decides.
                    if (currentItem != null && !currentItem.isEmpty()
                            && (elemEvent = new ElementsMenuClickEvent(menu, currentItem, event.getSlot())).callEvent()
                            && elemEvent.getResult() != null) {
                        result = elemEvent.getResult();
                    } else {
                        result = menu.handleClick(currentItem, event.getSlot());
                    }
                }
            }

            if (result.getSound() != null) {
                event.getWhoClicked().playSound(result.getSound(), Sound.Emitter.self());
            }
            if (result.isCancelMove()) {
                event.setCancelled(true);
            }
        } catch (Throwable throwable) {
            // Cancelling before rethrowing keeps items from moving when a handler fails partway
            // through.
            event.setCancelled(true);
            throw throwable;
        }
    }

    @EventHandler
    public void onDrag(InventoryDragEvent event) {
        if (!(event.getInventory().getHolder() instanceof AbstractMenu menu)) {
            return;
        }

        // A drag is cancelled as a whole unless the menu allows drags; there is no per-slot check.
        if (!menu.isAllowingDrag()) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        if (!(event.getInventory().getHolder() instanceof AbstractMenu menu)) {
            return;
        }

        // The close reason is forwarded on every close of a menu-held inventory, whatever caused
        // the close.
        menu.handleClose(event.getReason());
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGH)
    public void onInventoryOpen(InventoryOpenEvent event) {
        if (event.getView() instanceof AnvilView anvil) {
            // Runs at HIGH for uncancelled opens and applies to every anvil view, whether a menu
            // holds it or not.
            anvil.setMaximumRepairCost(MAXIMUM_REPAIR_COST);
        }
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGHEST)
    public void onAnvilPrepare(PrepareAnvilEvent event) {
        // An empty or missing result leaves nothing to label.
        if (event.getResult() == null || event.getResult().isEmpty()) {
            return;
        }
        // Anvils held by a menu keep their results untouched.
        if (event.getInventory().getHolder() instanceof AbstractMenu) {
            return;
        }

        // A clone is edited and then set as the new result, so the item object the event held is
        // not changed.
        ItemStack stack = event.getResult().clone();
        stack.editMeta(meta -> {
            // Items without lore start from an empty list.
            List<Component> lore = Objects.requireNonNullElseGet(meta.lore(), ArrayList::new);
            TranslatableComponent costInfo = Component.translatable("elements.message.anvil-cost-format",
                    TranslationArgument.numeric(event.getView().getRepairCost()));

            // When the first lore line already carries the cost key, it is replaced instead of a
            // second one being added, so at most one cost line sits at the top. For example, a
            // cost changing from 3 to 5 leaves a single line showing 5.
            if (!lore.isEmpty()
                    && lore.getFirst() instanceof TranslatableComponent firstLine
                    && firstLine.key().equals(costInfo.key())) {
                lore.set(0, costInfo);
            } else {
                lore.addFirst(costInfo);
            }

            meta.lore(lore);
        });

        event.setResult(stack);
    }

    // Reset anvil result back to its normal state
    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGHEST)
    public void onClick(InventoryClickEvent event) {
        // Runs at HIGHEST, and only for clicks that land in an anvil's own inventory.
        if (!(event.getClickedInventory() instanceof AnvilInventory inventory)) {
            return;
        }

        // Only the result slot, when it holds an item, is handled; clicks on the input slots are
        // ignored.
        if (event.getSlotType() != InventoryType.SlotType.RESULT || inventory.getResult() == null) {
            return;
        }
        if (inventory.getHolder() instanceof AbstractMenu) {
            return;
        }

        // The cleaned clone is written back into the result slot while the click is still pending,
        // so the item taken no longer carries the cost line.
        ItemStack resultStack = inventory.getResult().clone();
        resultStack.editMeta(meta -> {
            List<Component> lore = meta.lore();
            if (lore == null || lore.isEmpty()) {
                return;
            }

            // Only a leading line with the cost key is removed; lore without that line is left as
            // it is.
            if (lore.getFirst() instanceof TranslatableComponent line
                    && "elements.message.anvil-cost-format".equals(line.key())) {
                lore.removeFirst();
                meta.lore(lore);
            }
        });

        inventory.setResult(resultStack);
    }
}
