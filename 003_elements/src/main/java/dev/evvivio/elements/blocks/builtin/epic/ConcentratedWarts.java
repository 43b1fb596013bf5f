/*
 * Epic block with id concentrated_warts, placed as a fire coral block and dropped as a fire coral
 * item that carries a translated description line. Being a Listener, it is subscribed when
 * registered. It cancels fading only at positions tagged with its id, so the placed block stays
 * alive.
 */
package dev.evvivio.elements.blocks.builtin.epic;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.blocks.AbstractBlock;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockFadeEvent;
import org.bukkit.inventory.ItemStack;

public class ConcentratedWarts extends AbstractBlock implements Listener {

    public ConcentratedWarts(ElementsManager manager) {
        super(manager, "concentrated_warts", ElementsRarity.EPIC);
    }

    @Override
    protected List<ItemStack> getPossibleDrops0() {
        return List.of(this.createItem(Material.FIRE_CORAL_BLOCK, meta -> {
            meta.lore(List.of(Component.translatable("elements.block.concentrated_warts.desc")));
        }));
    }

    @Override
    protected BlockData buildBlock(Block block) {
        return Material.FIRE_CORAL_BLOCK.createBlockData();
    }

    // keeps the coral block from turning into dead coral
    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGH)
    public void onFade(BlockFadeEvent event) {
        // Untagged fire coral elsewhere still fades normally.
        if (this.isBlock(event.getBlock())) {
            event.setCancelled(true);
        }
    }
}
