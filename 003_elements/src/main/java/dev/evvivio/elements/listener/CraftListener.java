/*
 * Applies several independent gameplay tweaks as event handlers that share nothing but the
 * manager. These handlers empty crafting results for listed materials, set the mystery pot value
 * to a quarter of the cost, cancel exhaustion from mining, and warn joining players whose protocol
 * is older than ViaVersionUtil.MC_1_20_5. They also reopen potted mushroom interaction in the hub
 * world.
 */
package dev.evvivio.elements.listener;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.events.ElementsMysteryPotAddEvent;
import dev.evvivio.elements.util.ViaVersionUtil;

import java.util.Set;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityExhaustionEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;

public class CraftListener implements Listener {

    private static final Set<Material> PREVENT_CRAFTING = Set.of(
            Material.NETHERITE_UPGRADE_SMITHING_TEMPLATE);

    private final ElementsManager manager;

    public CraftListener(ElementsManager manager) {
        this.manager = manager;
    }

    @EventHandler
    public void onCraft(PrepareItemCraftEvent event) {
        // The recipe is null when the grid matches nothing, hence the check before reading its
        // result.
        if ((event.getRecipe() != null) &&
                PREVENT_CRAFTING.contains(event.getRecipe().getResult().getType())) {
            event.getInventory().setResult(ItemStack.empty()); // Disables crafting
        }
    }

    @EventHandler
    public void onMysteryPotAdd(ElementsMysteryPotAddEvent event) {
        // Integer division rounds down: a cost of 10 gives a value of 2, and any cost below 4
        // gives 0.
        event.setValue(event.getCost() / 4);
    }

    @EventHandler(ignoreCancelled = true)
    public void onBlockMineExhaustion(EntityExhaustionEvent event) {
        if (event.getExhaustionReason() == EntityExhaustionEvent.ExhaustionReason.BLOCK_MINED) {
            event.setCancelled(true); // Disables exhaustion gain from mining blocks
        }
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        int ver = ViaVersionUtil.getProtocolVersion(event.getPlayer());
        // Warns only when the client's protocol number is strictly lower; an equal or newer client
        // gets no message.
        if (ViaVersionUtil.MC_1_20_5.protocol() > ver) {
            event.getPlayer().sendMessage(this.manager.getPrefix().append(Component.translatable(
                    "elements.message.recommended-version", Component.text(ViaVersionUtil.MC_1_20_5.name()))));
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onShroomInteract(PlayerInteractEvent event) {
        // Only right-clicks on a block in the hub world go further.
        if ((event.getClickedBlock() == null) || event.getAction() != Action.RIGHT_CLICK_BLOCK
                || this.manager.getHubWorld().getWorld() != event.getClickedBlock().getWorld()) {
            return;
        }

        // Running at HIGHEST, this undoes an earlier DENY for the two potted mushroom types only,
        // restoring default handling; other blocks keep their result.
        if (event.useInteractedBlock() == Event.Result.DENY) {
            Material blockType = event.getClickedBlock().getType();
            if ((blockType == Material.POTTED_BROWN_MUSHROOM) ||
                    (blockType == Material.POTTED_RED_MUSHROOM)) {
                event.setUseInteractedBlock(Event.Result.DEFAULT);
            }
        }
    }
}
