/*
 * Defines the uncommon pumpkin_head block, placed as a carved pumpkin, which CompressedPumpkin
 * produces when sheared. It overrides the build of the block data so the carved pumpkin keeps the
 * facing of the block it replaces.
 */
package dev.evvivio.elements.blocks.uncommon;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.blocks.AbstractSimpleBlock;
import dev.evvivio.elements.util.ElementsRarity;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Directional;

public class PumpkinHead extends AbstractSimpleBlock {

    public PumpkinHead(ElementsManager manager) {
        super(manager, "pumpkin_head", ElementsRarity.UNCOMMON);
    }

    @Override
    public Material getMaterial() {
        return Material.CARVED_PUMPKIN;
    }

    @Override
    protected BlockData buildBlock(Block block) {
        // The cast holds because carved pumpkin block data implements Directional.
        Directional data = (Directional) super.buildBlock(block);
        // Only a directional block being replaced passes its facing on; otherwise the facing in
        // the built data stays as it is.
        if (block.getBlockData() instanceof Directional directional) {
            data.setFacing(directional.getFacing());
        }
        return data;
    }
}
