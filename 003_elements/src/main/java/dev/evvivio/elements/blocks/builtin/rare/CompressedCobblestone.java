/*
 * Defines the rare compressed cobblestone block, registered as compressed_cobblestone, whose
 * material is deepslate.
 */
package dev.evvivio.elements.blocks.builtin.rare;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.blocks.AbstractSimpleBlock;
import dev.evvivio.elements.util.ElementsRarity;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Orientable;

public final class CompressedCobblestone extends AbstractSimpleBlock {

    public CompressedCobblestone(ElementsManager manager) {
        super(manager, "compressed_cobblestone", ElementsRarity.RARE);
    }

    @Override
    public Material getMaterial() {
        return Material.DEEPSLATE;
    }

    @Override
    protected BlockData buildBlock(Block block) {
        // The cast requires the base class to return orientable data. When the existing block data
        // is orientable, its axis is copied so the built block keeps that rotation.
        Orientable data = (Orientable) super.buildBlock(block);
        if (block.getBlockData() instanceof Orientable orientable) {
            data.setAxis(orientable.getAxis());
        }
        return data;
    }
}
