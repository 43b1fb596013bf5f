/*
 * Defines the epic spice bag block, placed as a plain dried kelp block.
 */
package dev.evvivio.elements.blocks.epic;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.blocks.AbstractBlock;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.inventory.ItemStack;

public class SpiceBag extends AbstractBlock {

    public SpiceBag(ElementsManager manager) {
        super(manager, "spice_bag", ElementsRarity.EPIC);
    }

    @Override
    protected List<ItemStack> getPossibleDrops0() {
        return List.of(this.createItem(Material.DRIED_KELP_BLOCK, meta -> meta.lore(List.of(
                Component.translatable("elements.block.spice_bag.desc")))));
    }

    @Override
    protected BlockData buildBlock(Block block) {
        return Material.DRIED_KELP_BLOCK.createBlockData();
    }
}
