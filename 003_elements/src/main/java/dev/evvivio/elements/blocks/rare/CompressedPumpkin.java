/*
 * Defines the rare compressed_pumpkin block, placed as a vanilla pumpkin, and listens for players
 * right-clicking it with shears. Such a click turns the block into the PumpkinHead custom block,
 * which is found by class in the manager's block registry.
 */
package dev.evvivio.elements.blocks.rare;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.blocks.AbstractSimpleBlock;
import dev.evvivio.elements.blocks.uncommon.PumpkinHead;
import dev.evvivio.elements.util.ElementsRarity;

import org.bukkit.Material;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class CompressedPumpkin extends AbstractSimpleBlock implements Listener {

    public CompressedPumpkin(ElementsManager manager) {
        super(manager, "compressed_pumpkin", ElementsRarity.RARE);
    }

    @Override
    public Material getMaterial() {
        return Material.PUMPKIN;
    }

    /**
     * MONITOR runs after the handlers of every other priority, so the DENY check below sees their
     * final decision on the interaction.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onShearsUse(PlayerInteractEvent event) {
        // Acts only on a shears right-click on this block type, and not when the interaction with
        // the block was denied.
        if (event.useInteractedBlock() == Event.Result.DENY
                || event.getAction() != Action.RIGHT_CLICK_BLOCK
                || event.getMaterial() != Material.SHEARS
                || !this.isBlock(event.getClickedBlock())) {
             return;
        }

        // Overwrites the clicked block in place with the PumpkinHead variant.
        this.manager.getBlocks().getBlock(PumpkinHead.class)
                .setBlock(event.getClickedBlock(), false);
    }
}
